/*
 * Robolectric tests of the first start on a fresh install, where the test sets nothing beforehand.
 * Launching lands on TutorialActivity, whose three-page pager drives both the dot indicator and
 * the button label. Its button ends the first start, finishes the tutorial and opens the login
 * screen.
 */
package co.selrania.proximusevms.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;

import com.matthewtamlin.sliding_intro_screen_library.DotIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void aFreshInstallStartsOnTheTutorialWhoseDotsAndButtonFollowThePage() {
        Activity front = AppStart.launch(null);
        assertTrue(front instanceof TutorialActivity);
        ViewPager pager = front.findViewById(R.id.tutorial_viewpager);
        TextView button = front.findViewById(R.id.tutorial_next_btn);
        DotIndicator dots = front.findViewById(R.id.tutorial_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Skip", button.getText().toString());

        // The label reads Skip on pages 0 and 1 and Continue only on the last page. Going back to
        // 0 checks that the label follows the current page rather than whether the last page was
        // ever reached.
        pager.setCurrentItem(1);
        assertEquals(1, dots.getSelectedItemIndex());
        assertEquals("Skip", button.getText().toString());
        pager.setCurrentItem(2);
        assertEquals(2, dots.getSelectedItemIndex());
        assertEquals("Continue", button.getText().toString());
        pager.setCurrentItem(0);
        assertEquals(0, dots.getSelectedItemIndex());
        assertEquals("Skip", button.getText().toString());
    }

    @Test
    public void onAFreshInstallTheButtonEndsTheFirstStartAndOpensLogin() {
        Activity tutorial = AppStart.launch(null);

        Intent next = AppStart.click(tutorial.findViewById(R.id.tutorial_next_btn));

        assertTrue(tutorial.isFinishing());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Because the default is true, only a stored false under first_startup in appConfig
        // passes.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", 0).getBoolean("first_startup", true));
    }
}
