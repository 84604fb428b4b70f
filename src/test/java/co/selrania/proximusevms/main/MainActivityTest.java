/*
 * Robolectric tests of the main screen: the activity is started through AppStart.launch or
 * Robolectric's builder, and assertShows checks that the toolbar title, the highlighted drawer
 * entry and the one visible fragment all agree. The tests cover switching pages from the drawer
 * and the order in which back presses are used up: web history, then an open drawer, then a page
 * other than Home, then finishing. They also check that the selected page is kept across
 * recreation and that a start with no login or an expired one goes to the welcome screen. Each
 * test sets the stored login state before anything is started.
 */
package co.selrania.proximusevms.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.TextView;

import co.selrania.proximusevms.AppStart;
import co.selrania.proximusevms.LoggedIn;
import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.view.WebFragment;
import co.selrania.proximusevms.help.view.HelpFragment;
import co.selrania.proximusevms.main.view.MainActivity;
import co.selrania.proximusevms.profile.view.ProfileFragment;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first fragment of the given class held by the activity's support fragment
     * manager. If there is none it throws an AssertionError naming the class, so a missing page
     * fails the test plainly rather than as a null dereference later.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The title, the highlighted entry and the one visible page all name the same page. */
    private static void assertShows(MainActivity main, String title, int entryText, Class<? extends Fragment> visible) {
        assertEquals(title, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // Highlighting is judged by text colour: only the expected entry may carry the selected
        // colour, and the other two must not.
        int selected = main.getResources().getColor(R.color.menu_item_selected_textcolor);
        for (int id : new int[]{R.id.menu_btn_home_text, R.id.menu_btn_help_text, R.id.menu_btn_profile_text}) {
            assertEquals(id == entryText, ((TextView) main.findViewById(id)).getCurrentTextColor() == selected);
        }
        // Each of the three pages must exist, since page throws otherwise, and only the expected
        // one may be visible.
        for (Class<? extends Fragment> type : new Class[]{WebFragment.class, HelpFragment.class, ProfileFragment.class}) {
            assertEquals(type == visible, page(main, type).isVisible());
        }
    }

    private static void click(Activity activity, int id) {
        AppStart.click(activity.findViewById(id));
    }

    @Test
    public void withAValidTokenTheAppStartsOnHomeAndTheDrawerSwitchesPages() {
        LoggedIn.logIn();
        // With a login in place, a plain start with a null Intent must land on MainActivity, or
        // the cast fails.
        MainActivity main = (MainActivity) AppStart.launch(null);
        assertShows(main, "Home", R.id.menu_btn_home_text, WebFragment.class);

        click(main, R.id.menu_btn_help);
        assertShows(main, "Help", R.id.menu_btn_help_text, HelpFragment.class);
        click(main, R.id.menu_btn_profile);
        assertShows(main, "Profile", R.id.menu_btn_profile_text, ProfileFragment.class);
        click(main, R.id.menu_btn_home);
        assertShows(main, "Home", R.id.menu_btn_home_text, WebFragment.class);
    }

    @Test
    public void backGoesToThePageThenTheDrawerThenHomeThenLeaves() {
        LoggedIn.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = page(main, WebFragment.class).getView().findViewById(R.id.webview);
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);

        // When the WebView reports history, back must call goBack on it exactly once instead of
        // changing page or leaving. History is then switched off so that later presses reach the
        // other cases.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);

        // Index 1 is the Help page, as the check below confirms. The drawer opens without
        // animation, and idling the looper lets it settle before the listener is added, so only
        // the states caused by the back press are recorded.
        main.select(1);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idle();
        final List<Integer> drawerStates = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        main.onBackPressed();
        assertEquals(Arrays.asList(DrawerLayout.STATE_SETTLING), drawerStates); // the drawer starts closing
        assertShows(main, "Help", R.id.menu_btn_help_text, HelpFragment.class);
        drawer.closeDrawer(GravityCompat.START, false); // where its animation ends

        // With the drawer closed on Help, back returns to Home rather than leaving. Idling runs
        // whatever the press queued on the main looper before the check.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertShows(main, "Home", R.id.menu_btn_home_text, WebFragment.class);
        assertFalse(main.isFinishing());
        // On Home, with no web history and the drawer closed, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSelectedPageSurvivesRecreation() {
        LoggedIn.logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 2 is the Profile page.
        controller.get().select(2);

        // Recreation restores the fragments from saved state. The count of three below shows that
        // no second set is added beside them.
        controller.recreate();

        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size()); // the restored pages only
        assertShows(controller.get(), "Profile", R.id.menu_btn_profile_text, ProfileFragment.class);
    }

    @Test
    public void aMissingOrExpiredTokenSendsTheStartToTheWelcomeWithoutTheTutorial() {
        // Marking the first start as done keeps the launch away from the tutorial, which a fresh
        // install shows first. With no login stored, the launch must reach the welcome screen
        // showing Log in.
        LoggedIn.prefs().setFirstStartup(false);
        Activity front = AppStart.launch(null);
        assertTrue(front instanceof WelcomeActivity);
        assertTrue(AppStart.shownTexts(front.getWindow().getDecorView()).contains("Log in"));

        // The same start, with ALICE logged in but -1 as the second argument, must also go to the
        // welcome screen; the test's name calls this an expired login.
        LoggedIn.logIn(LoggedIn.ALICE, -1);
        assertTrue(AppStart.launch(null) instanceof WelcomeActivity);
    }
}
