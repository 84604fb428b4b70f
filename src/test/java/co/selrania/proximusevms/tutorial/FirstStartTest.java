package co.selrania.proximusevms.tutorial;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void freshInstallStartsOnTheTutorialsFirstPage() {
        Activity front = AppStart.launch(null);

        assertTrue(front instanceof TutorialActivity);
        assertEquals(0, ((ViewPager) front.findViewById(R.id.tutorial_viewpager)).getCurrentItem());
        assertEquals("Skip", ((TextView) front.findViewById(R.id.tutorial_next_btn)).getText().toString());
    }
}
