/*
 * Exercises AuthenticationDataStore over the Robolectric application. The tests cover several
 * users with one flagged active and replacement by user id. They also check that eight users
 * stored from concurrent threads are all kept, and that clearing one user drops only that user's
 * values and user info. The last test reads explicit client info back through a second store
 * instance.
 */
package co.selrania.android.proximus.auth.datastore;

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.ClientInfo;
import co.selrania.android.proximus.auth.core.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationDataStoreTest {

    /**
     * JUnit builds a new test instance for each test, so each test works with its own store object
     * over the application.
     */
    private final AuthenticationDataStore store = new AuthenticationDataStore(RuntimeEnvironment.getApplication());

    @Test
    public void severalUsersOneActiveAndAStoreReplacesByUserId() {
        AuthenticationValues first = new AuthenticationValues("1", null, "a1", "r1");
        AuthenticationValues second = new AuthenticationValues("2", null, "a2", "r2");
        assertNull(store.getActiveAuthenticationValues());

        store.storeAuthenticationValues(first, AuthenticationMethod.IMPLICIT, false);
        assertEquals(first, store.getActiveAuthenticationValues()); // none flagged: the first stored
        store.storeAuthenticationValues(second, AuthenticationMethod.EXPLICIT, true);
        assertEquals(second, store.getActiveAuthenticationValues());
        assertEquals(AuthenticationMethod.EXPLICIT, store.getActiveAuthenticationMethod());
        // The implicit values are the ones stored with AuthenticationMethod.IMPLICIT, here user 1,
        // even though user 2 is now active.
        assertEquals(first, store.getImplicitAuthenticationValues());

        AuthenticationValues firstAgain = new AuthenticationValues("1", null, "a1b", "r1b");
        // The same user id "1" with new tokens and EXPLICIT replaces the earlier entry rather than
        // adding a third one. Because nothing stored as IMPLICIT remains,
        // getImplicitAuthenticationValues returns null below.
        store.storeAuthenticationValues(firstAgain, AuthenticationMethod.EXPLICIT, true);
        assertEquals(firstAgain, store.getActiveAuthenticationValues());
        assertEquals(firstAgain, store.getAuthenticationValues("1"));
        assertEquals(second, store.getAuthenticationValues("2"));
        assertNull(store.getImplicitAuthenticationValues());
    }

    @Test
    public void usersStoredAtOnceAreAllKept() throws Exception {
        // Eight threads each store a different user id at the same moment; if concurrent stores
        // overwrote each other's updates, some ids would be missing afterwards.
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            final String id = String.valueOf(i);
            threads.add(new Thread(() -> store.storeAuthenticationValues(new AuthenticationValues(id), AuthenticationMethod.EXPLICIT, false)));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        // Every thread is joined before the checks, so all eight stores have finished when the ids
        // are read back.
        for (Thread thread : threads) {
            thread.join();
        }

        for (int i = 0; i < 8; i++) {
            assertNotNull(store.getAuthenticationValues(String.valueOf(i)));
        }
    }

    @Test
    public void clearDropsTheUsersValuesAndInfoOnly() {
        store.storeAuthenticationValues(new AuthenticationValues("1"), AuthenticationMethod.EXPLICIT, true);
        store.storeAuthenticationValues(new AuthenticationValues("2"), AuthenticationMethod.EXPLICIT, false);
        store.storeUserInfo("1", new UserInfo("sub-1", "Alice", null, null, null));
        store.storeUserInfo("2", new UserInfo("sub-2", "Bob", null, null, null));

        // User 1 is the active one, and user 2 was stored without the active flag.
        store.clearAuthenticationValues("1");

        assertNull(store.getAuthenticationValues("1"));
        assertNull(store.getUserInfo("1"));
        assertEquals("Bob", store.getUserInfo("2").getName());
        // Once the active user is cleared, the remaining user 2 is expected to be reported as
        // active; clearing it too leaves no active values.
        assertEquals("2", store.getActiveAuthenticationValues().getUserId());
        store.clearAuthenticationValues("2");
        assertNull(store.getActiveAuthenticationValues());
    }

    @Test
    public void clientInfoIsKeptAsJson() {
        ClientInfo client = new ClientInfo();
        client.setClient_id("id");
        client.setClient_secret("secret");

        store.storeExplicitClientInfo(client);

        // A second store built on the same application still sees the client info, so it is
        // persisted rather than held in the first instance.
        ClientInfo stored = new AuthenticationDataStore(RuntimeEnvironment.getApplication()).getExplicitClientInfo();
        assertEquals("id", stored.getClient_id());
        assertEquals("secret", stored.getClient_secret());
    }
}
