/*
 * Drives the home WebFragment, the first fragment MainActivity adds, after LoggedIn.logIn has
 * stored a user and a one-hour token. The tests read the fragment's WebView through Robolectric
 * shadows and its error child fragment through AppStart, switch the network off and on through the
 * shadow ConnectivityManager, and feed load errors straight into the WebViewClient. A retry takes
 * effect only after a delay, so each press of the error button is followed by idling the main
 * looper for 500 ms.
 */
package co.selrania.proximusevms.core.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.LoggedIn;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.main.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home: the WebFragment that MainActivity shows first.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    private Context context;
    private String homeUrl;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        homeUrl = context.getString(R.string.api_url) + context.getString(R.string.home_url_path);
        // The stored token is the one the first test expects to find in the bearer cookie.
        LoggedIn.logIn();
    }

    private static WebFragment home(MainActivity main) {
        return (WebFragment) main.getSupportFragmentManager().getFragments().get(0); // added first
    }

    /** The text of the error shown in the page (its child fragments are the errors). */
    private static String errorText(WebFragment home) {
        List<Fragment> shown = home.getChildFragmentManager().getFragments();
        // Null when no error fragment is shown, which the tests use to assert that the page is
        // back; otherwise the first text AppStart finds in the error's view.
        return shown.isEmpty() ? null : AppStart.shownTexts(shown.get(0).getView()).get(0);
    }

    /** Presses the error's button and waits out the retry's half second. */
    private static void retry(WebFragment home) {
        AppStart.click(home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.error_btn));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void homeLoadsTheApiPageWithTheBearerCookieForItsHost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = home(main).getView().findViewById(R.id.webview);

        assertEquals(homeUrl, shadowOf(web).getLastLoadedUrl());
        // The cookie is looked up for the host localhost, so this test expects api_url to point
        // there.
        assertTrue(CookieManager.getInstance().getCookie("localhost").contains("deprecated_bearercookie=" + LoggedIn.TOKEN));
    }

    @Test
    public void offlineItShowsTheInternetErrorWhoseButtonRetriesUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Null active network info is how the shadow reports being offline; the saved value
        // restores the network later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebFragment home = home(main);
        WebView web = home.getView().findViewById(R.id.webview);
        assertEquals(context.getString(R.string.error_internet), errorText(home));
        assertNull(shadowOf(web).getLastLoadedUrl());

        retry(home);
        assertEquals(context.getString(R.string.error_internet), errorText(home)); // still offline

        // With the network back, a single retry is expected to remove the error and load the home
        // URL.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry(home);
        assertNull(errorText(home));
        assertEquals(homeUrl, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorShowsTheError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebFragment home = home(main);
        WebView web = home.getView().findViewById(R.id.webview);

        // A minimal WebResourceRequest from a dynamic proxy: isForMainFrame returns false and
        // every other method returns null, enough to report a failed sub-resource.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(web).getWebViewClient().onReceivedError(web, image, null);
        // The fragment's reaction may be posted to the main thread, so the looper is idled before
        // checking.
        shadowOf(getMainLooper()).idle();
        assertNull(errorText(home)); // a failing image leaves the page

        // The older callback, with error code -2 for the page URL itself; the expected text is the
        // login error, not the internet one.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", homeUrl);
        shadowOf(getMainLooper()).idle();

        assertEquals(context.getString(R.string.error_login), errorText(home));
    }

    @Test
    public void leavingRightAfterARetryIsQuiet() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebFragment home = home(controller.get());

        AppStart.click(home.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.error_btn));
        // The activity is torn down before the 500 ms retry delay ends, so the pending retry runs
        // against a detached fragment; the test passes if that throws nothing.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        assertFalse(home.isAdded());
    }
}
