/*
 * Runs LoginActivity against the sign-in server on auth_base_url's port and plays the browser's
 * part itself. The login fragment loads the authorization URL in its WebView; the test fetches
 * that URL, posts the form with submitLogin, and hands the redirect back to the WebViewClient.
 * Success is read from the stored authentication values, the user info in the activity's prefs and
 * the next started activity; failure is read from the error fragment. Any server a test started is
 * stopped afterwards, freeing the port.
 */
package co.selrania.proximusevms.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.UserInfo;
import co.selrania.android.proximus.auth.datastore.AuthenticationDataStore;
import co.selrania.android.proximus.auth.explicit.AuthenticationFragment;
import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.main.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import rx.observers.TestSubscriber;
import stubs.signin.SignInServer;

import static co.selrania.proximusevms.SignInSupport.PASSWORD;
import static co.selrania.proximusevms.SignInSupport.USERNAME;
import static co.selrania.proximusevms.SignInSupport.startServer;
import static co.selrania.proximusevms.SignInSupport.submitLogin;
import static co.selrania.proximusevms.SignInSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private SignInServer server;
    private ActivityController<LoginActivity> controller;

    @After
    public void tearDown() throws Exception {
        // The unreachable-server test starts no server, so this field can be null.
        if (server != null) {
            server.stop();
        }
    }

    private LoginActivity startLogin() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    /** Waits for the login fragment and does the browser's part of a login in it. */
    private void logIn(final LoginActivity activity, String password) throws Exception {
        // The login fragment need not exist right after setup, so the test polls for it while
        // idling the main looper.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.login_fragment);
        assertTrue(fragment instanceof AuthenticationFragment);
        WebView webView = fragment.getView().findViewById(R.id.webview);
        // The WebView's last loaded URL is the authorization URL; the server answers the form with
        // a redirect whose Location must start with auth_redirect_url.
        String location = submitLogin(shadowOf(webView).getLastLoadedUrl(), USERNAME, password);
        assertTrue(location, location.startsWith(activity.getString(R.string.auth_redirect_url)));
        // Passes the redirect to the app's WebViewClient, as a WebView following it would.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
    }

    @Test
    public void signInRegistersTheClientLogsInAndOpensMainWithTheUsersName() throws Exception {
        server = startServer();
        final LoginActivity activity = startLogin();

        logIn(activity, PASSWORD);
        // A login ends by starting the next activity, so the test waits for one to be queued
        // before reading stored state.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(activity.isFinishing());
        assertTrue(new AuthenticationDataStore(activity).getActiveAuthenticationValues().isValidToken());
        assertEquals("Alice Liddell", activity.mSharedPrefsUtil.getUserInfo().getName());
        activity.mSharedPrefsUtil.setFirstStartup(false); // as the tutorial leaves it
        // Launches the queued intent, consuming it; the drawer header should show the name from
        // the stored user info.
        Activity main = AppStart.launch(shadowOf(activity).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        assertEquals("Alice Liddell", ((TextView) main.findViewById(R.id.drawer_header)).getText().toString());
    }

    @Test
    public void aLoginOverAnExpiredTokenWithoutAClientExchangesTheNewCode() throws Exception {
        server = startServer();
        // An hour-old expired login with no stored client, unlike storeExpiredLogin, which also
        // registers a client and issues a refresh token.
        long past = System.currentTimeMillis() - 3_600_000;
        new AuthenticationDataStore(RuntimeEnvironment.getApplication()).storeAuthenticationValues(
                new AuthenticationValues("0", null, "expired", "old", past, past), AuthenticationMethod.EXPLICIT, true);
        final LoginActivity activity = startLogin();

        logIn(activity, PASSWORD);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(new AuthenticationDataStore(activity).getActiveAuthenticationValues().isValidToken());
    }

    @Test
    public void offlineShowsTheInternetErrorAndItsButtonStartsTheLoginAgain() throws Exception {
        server = startServer();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Offline at start, the error fragment is expected right after setup, without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final LoginActivity activity = startLogin();

        Fragment error = activity.getSupportFragmentManager().findFragmentById(R.id.error_fragment);
        assertNotNull(error);
        assertEquals(activity.getString(R.string.error_internet_intro), AppStart.shownTexts(error.getView()).get(0));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The network is restored before the press, so the retry goes on to the login and the
        // error fragment is gone at once.
        AppStart.click(error.getView().findViewById(R.id.error_btn));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.error_fragment));
        logIn(activity, PASSWORD);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void userInfoThatTheServerRefusesIsAnError() throws Exception {
        server = startServer();
        TestSubscriber<UserInfo> subscriber = new TestSubscriber<>();

        // Calls the activity's service directly with an access token the server did not issue; the
        // Observable is expected to fail with an IOException.
        startLogin().mAuthenticationService.fetchUserInfo(new AuthenticationValues("0", null, "unknown", "r")).subscribe(subscriber);

        subscriber.assertError(IOException.class);
    }

    @Test
    public void aRefusedLoginShowsTheLoginError() throws Exception {
        server = startServer();
        final LoginActivity activity = startLogin();

        // A wrong password still gets a redirect to auth_redirect_url, as logIn asserts, yet the
        // activity must show the login error.
        logIn(activity, "wrong password");

        assertLoginError(activity);
    }

    @Test
    public void anUnreachableServerShowsTheLoginError() throws Exception {
        // No server is started, so the activity's first call cannot connect.
        final LoginActivity activity = startLogin();

        assertLoginError(activity);
    }

    /**
     * Shared check for failed logins: waits for the error fragment, then expects the login error
     * text with the activity still open and nothing started.
     */
    private void assertLoginError(final LoginActivity activity) throws Exception {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.error_fragment) != null);
        View error = activity.getSupportFragmentManager().findFragmentById(R.id.error_fragment).getView();
        assertEquals(activity.getString(R.string.error_login), AppStart.shownTexts(error).get(0));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
