/*
 * Builds the authenticated OkHttpClient through ApplicationModule's provider methods, with the
 * AuthenticationManager it needs, and sends a GET for api_url plus /app/status to the sign-in
 * server on auth_base_url's port. The server records every request in order, so the tests read
 * back each Authorization header. With no stored token the call goes out without one and gets 401.
 * With an expired token the client is expected to send it, refresh once after the refusal, and
 * retry with the new token.
 */
package co.selrania.proximusevms.di;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.proximusevms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.signin.SignInServer;

import static co.selrania.proximusevms.SignInSupport.storeExpiredLogin;
import static co.selrania.proximusevms.SignInSupport.startServer;
import static co.selrania.proximusevms.SignInSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The app's authenticated HTTP client, built as ApplicationModule builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatedClientTest {

    private SignInServer server;
    private AuthenticationManager manager;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        ApplicationModule module = new ApplicationModule(RuntimeEnvironment.getApplication());
        // Wired in ApplicationModule's order: the auth client and configuration into the manager,
        // then the manager into the client, so the tests store and read tokens through the very
        // manager the client uses.
        manager = module.provideAuthenticationManager(module.provideAuthOkHttpClient(), module.provideAuthenticationConfiguration());
        client = module.provideOkHttpClient(manager);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Makes the call off the main thread, running the main looper meanwhile as Android would. */
    private Response get() throws Exception {
        // Holds either the Response or the IOException. waitUntil polls it while idling the main
        // looper, and the cast on return throws ClassCastException if the call failed.
        final AtomicReference<Object> result = new AtomicReference<>();
        String url = RuntimeEnvironment.getApplication().getString(R.string.api_url) + "/app/status";
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.set(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                result.set(response);
            }
        });
        waitUntil(() -> result.get() != null);
        return (Response) result.get();
    }

    @Test
    public void withoutATokenNoAuthorizationIsSent() throws Exception {
        assertEquals(401, get().code());
        assertNull(server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void aRefusedTokenIsRefreshedOnceAndTheCallRetriedWithTheNewOne() throws Exception {
        storeExpiredLogin(server, manager);

        assertEquals(200, get().code());

        assertEquals("Bearer expired", server.takeRequest().getHeader("Authorization"));
        server.takeRequest(); // the refresh grant
        String newToken = manager.getActiveAuthenticationValues().getAccessToken();
        assertEquals("Bearer " + newToken, server.takeRequest().getHeader("Authorization"));
        // Three requests in all: the refused call, the refresh grant and the retry, so the client
        // refreshed only once.
        assertEquals(3, server.getRequestCount());
    }
}
