/*
 * Shows a url in a WebView after setting the active access token as a cookie for the url's host.
 * onCreateView injects the AuthenticationManager, binds the views and configures the web view.
 * Every onResume then calls loadUrl, which either shows a no-connection ErrorFragment or sets the
 * cookie and loads the page. A main-frame load failure also puts an ErrorFragment into the
 * error_fragment container, and its button leads to onActionRequested. That method removes the
 * error and retries after a short pause, while the progress views stand in for the web view until
 * loading reaches 100.
 */
package co.selrania.proximusevms.core.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.proximus.auth.utils.ConnectivityUtil;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.app.ApplicationController;

import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class WebFragment extends CoreFragment implements ErrorFragment.ErrorHandler {

    @Inject
    AuthenticationManager authenticationManager;

    private static final String KEY_URL = "KEY_URL";

    WebView mWebview;
    ProgressBar mProgressBar;
    View mProgressCircle;
    private ErrorFragment mErrorFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Injection happens here, before onResume calls loadUrl, so authenticationManager is set
        // by the time setWebviewCookies reads it.
        ApplicationController.from(view.getContext()).inject(this);
        ButterKnife.bind(this, view);

        initWebviewSettings();

        return view;
    }

    private void initWebviewSettings() {
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Accepting third-party cookies is a per-WebView setting that only exists from
            // Lollipop on, while the global cookie acceptance below applies on every version.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebview, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        // Appends EvmsApp-Android directly to the default user agent, with no separating space.
        webSettings.setUserAgentString(mWebview.getSettings().getUserAgentString()+"EvmsApp-Android");
        mWebview.setWebViewClient(new WebViewClient() {

            // This overload is called from API 23 and also fires for failing subresources, which
            // leave the loaded page in place. Older versions call the overload below, which shows
            // the same error.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }

                // Shows the login error layout, and the state-loss commit lets this run even after
                // the fragment's state has been saved.
                mErrorFragment = ErrorFragment.newInstance(WebFragment.this, R.layout.error_fragment_login);
                getChildFragmentManager().beginTransaction().replace(R.id.error_fragment, mErrorFragment).commitAllowingStateLoss();
                mProgressCircle.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                mErrorFragment = ErrorFragment.newInstance(WebFragment.this, R.layout.error_fragment_login);
                getChildFragmentManager().beginTransaction().replace(R.id.error_fragment, mErrorFragment).commitAllowingStateLoss();
                mProgressCircle.setVisibility(View.GONE);
            }

        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Any value below 100 hides the page and shows the bar and circle. At 100 the
                // script hides the footer and the element with id header, but only when that
                // header exists, before the web view is shown again.
                if (progress != 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressCircle.setVisibility(View.VISIBLE);
                    mWebview.setVisibility(View.GONE);
                    mProgressBar.setProgress(progress);
                } else {
                    mProgressCircle.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    view.loadUrl("javascript:(function() { " +
                            "if(document.getElementById('header')){" +
                            "document.getElementById('header').style.display = 'none';" +
                            "document.getElementById('footer').style.display = 'none';}" +
                            "})()");
                    mWebview.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, progress);
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        // The web view's history is walked first, and only when it is empty does the activity's
        // default back handling run.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the url and sets the cookie
        // again.
        loadUrl();
    }

    private void loadUrl() {
        // Without a connection, the url is neither checked nor loaded; the internet error layout
        // is shown and the circle is hidden.
        if (!ConnectivityUtil.hasNetworkConnection(getContext())) {
            mErrorFragment = ErrorFragment.newInstance(this, R.layout.error_fragment_internet);
            getChildFragmentManager().beginTransaction().replace(R.id.error_fragment, mErrorFragment).commitAllowingStateLoss();
            mProgressCircle.setVisibility(View.GONE);
            return;
        }

        // TODO replace KEY_URL with URL-data object with a host and URI field
        if (getArguments() == null) {
            // A fragment built without arguments, or with a null or empty url, fails here on its
            // first resume.
            throw new IllegalStateException("The url can't be null!");
        } else {
            String url = getArguments().getString(KEY_URL, null);

            if (TextUtils.isEmpty(url)) {
                throw new IllegalStateException("The url can't be null or empty!");
            } else {
                // The cookie is set before loading, so the first request already carries it.
                setWebviewCookies(url);
                mWebview.loadUrl(url);
            }
        }
    }

    private void setWebviewCookies (String url) {
        // With no active authentication values or an empty token, no cookie is set and the page
        // still loads.
        AuthenticationValues authenticationValues = authenticationManager.getActiveAuthenticationValues();
        if (authenticationValues != null) {
            String bearerCookieString = getAuthenticationCookie(authenticationValues.getAccessToken());
            if (!TextUtils.isEmpty(bearerCookieString)) {
                final CookieManager cookieManager = CookieManager.getInstance();
                try {
                    final URI uri = new URI(url);
                    // Only the host scopes the cookie, so the url's path and query play no part in
                    // where it applies.
                    final String host = uri.getHost();
                    cookieManager.setCookie(host, bearerCookieString);

                    // From Lollipop on, CookieManager.flush persists the cookie; older versions
                    // use CookieSyncManager.sync instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.flush();
                    } else {
                        CookieSyncManager.getInstance().sync();
                    }
                } catch (URISyntaxException ex) {
                    // A malformed url only skips the cookie, and loadUrl still tries to load it
                    // afterwards.
                    ServiceProvider.get(LoggingService.class).log("WebFragment", ex);
                }
            }
        }
    }

    private String getAuthenticationCookie(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        } else {
            // A token abc gives deprecated_bearercookie=abc; an empty token returns null, and the
            // caller then sets no cookie.
            return "deprecated_bearercookie=" + accessToken;
        }
    }

    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        WebFragment fragment = new WebFragment();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActionRequested() {
        // mErrorFragment is the instance last shown, since every error path stores the new
        // fragment before committing it.
        getChildFragmentManager().beginTransaction().remove(mErrorFragment).commitAllowingStateLoss();
        mProgressCircle.setVisibility(View.VISIBLE);
        // The 500 ms pause keeps the circle visible between removing the error and the next load
        // attempt, which may show an error again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left in the meantime.
                if (!isAdded()) {
                    return;
                }
                mProgressCircle.setVisibility(View.GONE);
                loadUrl();
            }
        }, 500L);
    }
}
