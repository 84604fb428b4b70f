/*
 * Tests AuthenticationManager against a local SignInServer stub, for the explicit and implicit
 * sign-in flows. Results arrive through a Kotlin callback that appends each pair of values and
 * result to two lists. Asynchronous tests poll with waitUntil until an entry appears. The explicit
 * manager uses the app's string resources and a server from SignInSupport. The implicit manager
 * builds its own HTTPS server and a client that trusts that server's generated certificate.
 * tearDown stops whichever server a test started.
 */
package co.selrania.android.proximus.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.selrania.android.proximus.auth.api.ApiManager;
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult;
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.ClientInfo;
import co.selrania.android.proximus.auth.core.model.ExplicitAuthenticationConfiguration;
import co.selrania.android.proximus.auth.core.model.ImplicitAuthenticationConfiguration;
import co.selrania.android.proximus.auth.core.model.UserInfo;
import co.selrania.android.proximus.auth.datastore.AuthenticationDataStore;
import co.selrania.proximusevms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import stubs.signin.SignInServer;

import static android.os.Looper.getMainLooper;
import static co.selrania.proximusevms.SignInSupport.USERNAME;
import static co.selrania.proximusevms.SignInSupport.startServer;
import static co.selrania.proximusevms.SignInSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationManagerTest {

    private static final String IMPLICIT_REDIRECT = "co.selrania.proximusevms://implicit";

    private final List<AuthenticationResult> results = new ArrayList<>();
    private final List<AuthenticationValues> resultValues = new ArrayList<>();
    /**
     * Both lists grow together, one entry per call, so the same index in each describes the same
     * outcome.
     */
    private final Function2<AuthenticationValues, AuthenticationResult, Unit> callback = (values, result) -> {
        resultValues.add(values);
        results.add(result);
        return Unit.INSTANCE;
    };
    private Context context;
    private AuthenticationDataStore store;
    /**
     * Set by whichever helper starts a server, so tearDown can stop it. It stays null if a test
     * starts none.
     */
    private SignInServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Built over the same application context the manager uses, so tests can seed and inspect
        // what the manager reads and writes.
        store = new AuthenticationDataStore(context);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    private AuthenticationManager explicitManager() throws Exception {
        server = startServer();
        // Only the explicit configuration is given and the implicit one is null. Base URL,
        // redirect, OCRA secret and suite come from string resources.
        AuthenticationConfiguration config = new AuthenticationConfiguration("android", "test", "1.0",
                new ExplicitAuthenticationConfiguration(context.getString(R.string.auth_base_url),
                        context.getString(R.string.auth_redirect_url), Arrays.asList("profile"),
                        context.getString(R.string.auth_ocra_secret), context.getString(R.string.auth_ocra_suit)),
                null);
        return new AuthenticationManager(context, config, store);
    }

    /** The implicit flow's server is https only, with a certificate that the client trusts. */
    private AuthenticationManager implicitManager() throws Exception {
        // A generated certificate for localhost. The server presents it, and the client built
        // below trusts it because it is added as a trusted certificate.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server = new SignInServer("OCRA-1:HOTP-SHA1-6:QN08", "00");
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
        server.addUser(USERNAME, new SignInServer.User("sub-1", "pw", "Alice", "Liddell", "32470000001"));
        server.registerClient("implicit-client", "implicit-secret");
        // Marks USERNAME's account as the line user. The implicit tests expect tokens and the
        // number "32470000001" for this account.
        server.setLineUser(USERNAME);
        server.start(0);
        HandshakeCertificates trust = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(trust.sslSocketFactory(), trust.trustManager()).build();
        AuthenticationConfiguration config = new AuthenticationConfiguration("android", "test", "1.0", null,
                new ImplicitAuthenticationConfiguration(server.url("/").toString().replaceAll("/$", ""),
                        IMPLICIT_REDIRECT, Arrays.asList("openid"), "implicit-client", "implicit-secret"));
        // Passes the client that trusts the stub's certificate, so the manager's HTTPS calls can
        // complete the handshake.
        return new AuthenticationManager(context, config, store, client);
    }

    /**
     * Tokens for user "0" issued now and expiring expiresInMillis later. A negative value gives
     * tokens already expired: -1 ended one millisecond ago.
     */
    private static AuthenticationValues tokens(String refreshToken, long expiresInMillis) {
        long now = System.currentTimeMillis();
        return new AuthenticationValues("0", null, "access", refreshToken, now, now + expiresInMillis);
    }

    /**
     * The same id and secret go into the store and onto the server, so the stored client is one
     * the server knows.
     */
    private void storeClient(String id, String secret) {
        ClientInfo client = new ClientInfo();
        client.setClient_id(id);
        client.setClient_secret(secret);
        store.storeExplicitClientInfo(client);
        server.registerClient(id, secret);
    }

    @Test
    public void offlineAValidTokenSucceedsAndAnExpiredOneHasNoInternet() throws Exception {
        AuthenticationManager manager = explicitManager();
        // No active network, so the manager must decide on the tokens alone.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AuthenticationValues valid = tokens("refresh", 3_600_000);

        manager.authenticate(AuthenticationMethod.EXPLICIT, valid, callback);
        manager.authenticate(AuthenticationMethod.EXPLICIT, tokens("refresh", -1), callback);

        // The valid token succeeds and is passed back as the same object. The expired one needs
        // the network and gives NO_INTERNET. Neither reaches the server.
        assertEquals(Arrays.asList(AuthenticationResult.SUCCESS, AuthenticationResult.NO_INTERNET), results);
        assertSame(valid, resultValues.get(0));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aFailedRefreshGivesErrorAndClearsTheUsersValues() throws Exception {
        AuthenticationManager manager = explicitManager();
        storeClient("client-1", "secret-1");
        // Already expired, so authenticate must try to refresh with the refresh token "revoked".
        AuthenticationValues expired = tokens("revoked", -1);
        store.storeAuthenticationValues(expired, AuthenticationMethod.EXPLICIT, true);
        store.storeUserInfo("0", new UserInfo());

        manager.authenticate(AuthenticationMethod.EXPLICIT, expired, callback);

        waitUntil(() -> !results.isEmpty());
        assertEquals(AuthenticationResult.ERROR, results.get(0));
        // After the failed refresh, both the stored tokens and the user info for user "0" are
        // gone.
        assertNull(store.getAuthenticationValues("0"));
        assertNull(store.getUserInfo("0"));
    }

    @Test
    public void theExplicitFlowRegistersTheClientAndWithoutAPresentationCallbackGivesError() throws Exception {
        AuthenticationManager manager = explicitManager();

        // Values for user "0" with no tokens start the full explicit flow.
        manager.authenticate(AuthenticationMethod.EXPLICIT, new AuthenticationValues("0"), callback);

        waitUntil(() -> !results.isEmpty());
        assertEquals(AuthenticationResult.ERROR, results.get(0));
        // The client was registered and its secret stored even though the flow ended in ERROR for
        // want of a way to show the login.
        assertNotNull(store.getExplicitClientInfo().getClient_secret());
    }

    @Test
    public void theLoginFragmentReportsCancelTimeOutAndError() throws Exception {
        AuthenticationManager manager = explicitManager();
        final List<Fragment> presented = new ArrayList<>();
        // The fourth argument receives the login fragment to show, and the test keeps it to host
        // it itself.
        manager.authenticate(AuthenticationMethod.EXPLICIT, new AuthenticationValues("0"), callback, fragment -> {
            presented.add(fragment);
            return Unit.INSTANCE;
        });
        waitUntil(() -> !presented.isEmpty());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view and WebView exist before they are
        // looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, presented.get(0)).commitNow();
        shadowOf(getMainLooper()).idle();
        WebView webView = presented.get(0).getView().findViewById(R.id.webview);
        View view = (View) webView.getParent();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The back key goes to the WebView's parent, which must hold focus to receive it. The down
        // and up pair gives the first result, CANCEL.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A page start, then twenty seconds of main looper time, gives the second result, ERROR,
        // for the time-out.
        client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // A redirect to the configured redirect URL carrying error_description gives the third
        // result, ERROR.
        client.shouldOverrideUrlLoading(webView, context.getString(R.string.auth_redirect_url) + "?error_description=denied");

        // Each of the three events reports on its own, so the callback ran three times in this
        // order.
        assertEquals(Arrays.asList(AuthenticationResult.CANCEL, AuthenticationResult.ERROR, AuthenticationResult.ERROR), results);
    }

    @Test
    public void theImplicitFlowGetsValidTokensForTheLinesUser() throws Exception {
        AuthenticationManager manager = implicitManager();

        manager.authenticate(AuthenticationMethod.IMPLICIT, new AuthenticationValues("0"), callback);

        waitUntil(() -> !results.isEmpty());
        assertEquals(AuthenticationResult.SUCCESS, results.get(0));
        // Storing the returned values makes them the manager's implicit values, whose token must
        // still be valid.
        manager.storeAuthenticationValues(resultValues.get(0), AuthenticationMethod.IMPLICIT, true);
        assertTrue(manager.getImplicitAuthenticationValues().isValidToken());
    }

    @Test
    public void getMsisdnGivesTheStoredNumberOrFetchesAndStoresIt() throws Exception {
        AuthenticationManager manager = implicitManager();
        manager.authenticate(AuthenticationMethod.IMPLICIT, new AuthenticationValues("0"), callback);
        waitUntil(() -> !results.isEmpty());
        AuthenticationValues values = resultValues.get(0);
        // Requests are counted after sign-in, so the checks below measure only what getMsisdn
        // sends.
        int requests = server.getRequestCount();

        // The first call fetches the number with one request and stores it in the user info. The
        // second call answers without a request, so the count stays one higher.
        assertEquals("32470000001", manager.getMsisdn(values).blockingFirst());
        assertEquals(requests + 1, server.getRequestCount());
        assertEquals("32470000001", store.getUserInfo("0").getMsisdn());
        assertEquals("32470000001", manager.getMsisdn(values).blockingFirst());
        assertEquals(requests + 1, server.getRequestCount());
    }

    @Test
    public void userInfoThatTheServerRefusesIsNull() throws Exception {
        server = startServer();
        AuthenticationConfiguration config = new AuthenticationConfiguration("android", "test", "1.0", null,
                new ImplicitAuthenticationConfiguration(context.getString(R.string.auth_base_url),
                        IMPLICIT_REDIRECT, Arrays.asList("openid"), "implicit-client", "implicit-secret"));

        // A plain OkHttpClient with implicit settings against the SignInSupport server. The server
        // refuses the user info request, and fetchUserInfo returns null.
        assertNull(new ApiManager(config, new OkHttpClient()).fetchUserInfo(AuthenticationMethod.IMPLICIT,
                tokens("refresh", 3_600_000)));
    }

    @Test
    public void leavingTheForegroundDropsPendingFlows() throws Exception {
        AuthenticationManager manager = explicitManager();

        manager.authenticate(AuthenticationMethod.EXPLICIT, new AuthenticationValues("0"), callback);
        // Leaving the foreground right after the flow starts drops it.
        manager.onAppLeaveForeground();

        // Half a second for background work, then the main looper is drained. No callback has run,
        // so the dropped flow never reports.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
