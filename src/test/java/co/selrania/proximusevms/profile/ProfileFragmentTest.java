/*
 * Robolectric tests of the profile page, shown by selecting page 2 in MainActivity. The page must
 * display the stored names and hide its three labels and three values together when the user has
 * no name. Its logout button must clear the stored login, record a log_out event, start the
 * welcome screen without the tutorial and finish the main activity.
 */
package co.selrania.proximusevms.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.selrania.android.proximus.auth.core.model.UserInfo;
import co.selrania.android.proximus.auth.datastore.AuthenticationDataStore;
import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.LoggedIn;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.main.view.MainActivity;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private static final int[] VIEWS = {R.id.txtLabelUsername, R.id.profile_username, R.id.txtLabelFirstName,
            R.id.profile_firstname, R.id.txtLabelLastName, R.id.profile_lastname};

    /**
     * Selecting page 2 and idling the main looper lets the page switch finish before any view is
     * read.
     */
    private static MainActivity profile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.select(2);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void itShowsTheStoredNames() {
        LoggedIn.logIn();
        MainActivity main = profile();

        assertEquals("Alice Liddell", text(main, R.id.profile_username));
        assertEquals("Alice", text(main, R.id.profile_firstname));
        assertEquals("Liddell", text(main, R.id.profile_lastname));
        for (int id : VIEWS) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void withoutANameAllSixViewsAreHidden() {
        // The second and fourth constructor arguments are null here. With them missing, all six
        // views must be gone, not just left empty.
        LoggedIn.logIn(new UserInfo("sub-1", null, "Alice", null, "Liddell"), 3_600_000);
        MainActivity main = profile();

        for (int id : VIEWS) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void logoutClearsTheUserTracksItAndOpensTheWelcomeWithoutTheTutorial() {
        LoggedIn.logIn();
        MainActivity main = profile();

        Intent welcome = AppStart.click(main.findViewById(R.id.profile_btn_logout));

        // Slot "0" of the authentication store must hold nothing after logout.
        assertNull(new AuthenticationDataStore(main).getAuthenticationValues("0"));
        assertTrue(LoggedIn.tracked("log_out"));
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Because the default is true, this passes only if the Intent carries the extra set to
        // false.
        assertFalse(welcome.getBooleanExtra("LAUNCH_TUTORIAL", true));
        assertTrue(main.isFinishing());
    }
}
