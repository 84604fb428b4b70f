/*
 * Opens the help screen from MainActivity's menu after LoggedIn.logIn, then checks the analytics
 * events and the intents its buttons produce. AppStart.click returns the intent a click started,
 * or null when none, so each link is checked without starting the next screen.
 */
package co.selrania.proximusevms.help;

import android.app.Activity;
import android.content.Intent;

import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.LoggedIn;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.view.WebActivity;
import co.selrania.proximusevms.main.view.MainActivity;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        LoggedIn.logIn();
        // The cast expects a launch with no intent to land in MainActivity, given the stored user
        // and the past first start.
        main = (MainActivity) AppStart.launch(null);
        AppStart.click(main.findViewById(R.id.menu_btn_help));
    }

    private Intent click(int button) {
        return AppStart.click(main.findViewById(button));
    }

    @Test
    public void helpIsTrackedAndItsLinksOpenWebActivityWithTheirUrlAndTitle() {
        assertTrue(LoggedIn.tracked("help"));
        // Each row pairs a button with the URL and title strings expected in the WebActivity
        // extras; screens holds, at the same index, the event each click should track.
        int[][] links = {
                {R.id.help_btn_faq, R.string.help_url_faq, R.string.help_title_faq},
                {R.id.help_btn_contact, R.string.help_url_contact, R.string.help_title_contact},
                {R.id.help_btn_more_info, R.string.help_url_more_info, R.string.help_title_more_info}};
        String[] screens = {"faq", "contact", "more_info"};
        for (int i = 0; i < links.length; i++) {
            Intent intent = click(links[i][0]);

            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(main.getString(links[i][1]), intent.getStringExtra(WebActivity.KEY_URL));
            assertEquals(main.getString(links[i][2]), intent.getStringExtra(WebActivity.KEY_TITLE));
            assertTrue(screens[i], LoggedIn.tracked(screens[i]));
        }
    }

    @Test
    public void itsTutorialClosesWithoutOpeningLogin() {
        Activity tutorial = AppStart.launch(click(R.id.help_btn_tutorial));
        assertTrue(tutorial instanceof TutorialActivity);

        // The tutorial's next button is expected to start no activity, so no login screen opens,
        // and the tutorial then finishes.
        assertNull(AppStart.click(tutorial.findViewById(R.id.tutorial_next_btn)));
        assertTrue(tutorial.isFinishing());
    }
}
