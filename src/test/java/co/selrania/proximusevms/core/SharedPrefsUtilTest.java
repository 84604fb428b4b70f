/*
 * Checks that user info and the first-start flag written through one SharedPrefsUtil are read back
 * by a second one built over the same two preference files, so the values live in the preferences
 * and not in the instance.
 */
package co.selrania.proximusevms.core;

import co.selrania.proximusevms.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilTest {

    @Test
    public void userInfoAndTheFirstStartFlagSurviveANewInstance() {
        SharedPrefsUtil prefs = LoggedIn.prefs();
        // Robolectric gives each test a fresh application, so the preferences start empty: no user
        // info, and the first-start flag reads true.
        assertNull(prefs.getUserInfo());
        assertTrue(prefs.getFirstStartup());

        prefs.setUserInfo(LoggedIn.ALICE);
        prefs.setFirstStartup(false);

        SharedPrefsUtil again = LoggedIn.prefs();
        assertEquals(LoggedIn.ALICE, again.getUserInfo());
        assertFalse(again.getFirstStartup());
    }
}
