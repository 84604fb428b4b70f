/*
 * Runs the application's onCreate again over authentication values stored beforehand, and judges
 * the outcome through the authentication store and the sign-in server. Each test gets the
 * Robolectric application, a store over it, and a server on the port of auth_base_url, which is
 * stopped afterwards to free the port. One case stores a token with an hour left and expects it
 * stored again as active with no server request. The other stores an expired login with a
 * registered client and expects a refresh grant and a new valid token.
 */
package co.selrania.proximusevms.core.app;

import android.content.Context;

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.datastore.AuthenticationDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.signin.SignInServer;

import static co.selrania.proximusevms.SignInSupport.storeExpiredLogin;
import static co.selrania.proximusevms.SignInSupport.startServer;
import static co.selrania.proximusevms.SignInSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A start of the app with stored values (onCreate run again, as a new process would) logs in again
 * in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationControllerTest {

    private ApplicationController app;
    private AuthenticationDataStore store;
    private SignInServer server;

    @Before
    public void setUp() throws Exception {
        app = (ApplicationController) RuntimeEnvironment.getApplication();
        store = new AuthenticationDataStore(app);
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aStillValidTokenIsStoredAgainAsTheActiveUser() throws Exception {
        long now = System.currentTimeMillis();
        AuthenticationValues values = new AuthenticationValues("0", null, "access", "refresh", now, now + 3_600_000);
        // Stored with false as the last argument; the wait below expects onCreate to leave a user
        // entry with isActive true.
        store.storeAuthenticationValues(values, AuthenticationMethod.EXPLICIT, false);

        app.onCreate();

        // onCreate finishes this in the background, so the test polls the raw datastore
        // preferences, idling the main looper, until some user entry is marked active.
        waitUntil(() -> app.getSharedPreferences("proximus_connect_datastore", Context.MODE_PRIVATE)
                .getString("users", "").contains("\"isActive\":true"));
        assertEquals(values, store.getActiveAuthenticationValues());
        // A token with an hour left needs no call to the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void anExpiredTokenIsRefreshedWithTheStoredClientAndStored() throws Exception {
        storeExpiredLogin(server, store);

        app.onCreate();

        waitUntil(() -> store.getActiveAuthenticationValues().isValidToken());
        assertNotEquals("expired", store.getActiveAuthenticationValues().getAccessToken());
        assertTrue(server.takeRequest().getBody().readUtf8().contains("grant_type=refresh_token"));
    }
}
