/*
 * A Robolectric test that starts WelcomeActivity with LAUNCH_TUTORIAL set to false. It checks that
 * the screen shows Log in over a three-page pager, and that the login button finishes the activity
 * and starts LoginActivity.
 */
package co.selrania.proximusevms.welcome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void withoutTheTutorialItShowsTheWelcomeWhoseButtonOpensLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("LAUNCH_TUTORIAL", false);
        Activity welcome = AppStart.launch(intent);
        assertTrue(welcome instanceof WelcomeActivity);
        assertTrue(AppStart.shownTexts(welcome.getWindow().getDecorView()).contains("Log in"));
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.welcome_viewpager)).getAdapter().getCount());

        // A plain performClick is used here, so the started activity is read from the activity's
        // shadow instead of from a returned Intent.
        welcome.findViewById(R.id.welcome_btn_login).performClick();

        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
