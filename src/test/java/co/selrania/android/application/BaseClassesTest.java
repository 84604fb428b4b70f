/*
 * Robolectric tests of three app base classes: Application's lifecycle hooks, BaseViewModel's
 * property change events, and CorePresenter's view attach and detach. Each test records callbacks
 * into a list and compares that list with an expected sequence. What is checked is which calls
 * fire and in what order, not only that they fire.
 */
package co.selrania.android.application;

import android.content.Context;

import co.selrania.android.application.core.Application;
import co.selrania.android.application.viewmodel.BaseViewModel;
import co.selrania.proximusevms.core.presenter.CorePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /**
     * Shared by every App made in a test, so hooks from two separate App objects land in one list.
     */
    private final List<String> hooks = new ArrayList<>();

    /** An app on the base class, noting its hooks. */
    class App extends Application {
        App() {
            // attachBaseContext is protected on ContextWrapper, so it is called by reflection to
            // give the App the Robolectric application's base context. Without it, the App has no
            // base context.
            ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, this, "attachBaseContext",
                    ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        }

        @Override
        protected void onFirstLaunch() {
            hooks.add("first launch");
        }

        @Override
        protected void onUpgrade(int currentVersion, int newVersion) {
            hooks.add("upgrade " + currentVersion + " -> " + newVersion);
        }

        @Override
        protected void onCreateWithUi() {
            hooks.add("ui");
        }

        @Override
        protected void onAppEnterForeground() {
            hooks.add("foreground");
        }

        @Override
        protected void onAppLeaveForeground() {
            hooks.add("background");
        }
    }

    /**
     * An empty subclass, so the test runs BaseViewModel's own behaviour.
     */
    static class ViewModel extends BaseViewModel {
    }

    /**
     * Records each attach and detach with the view's string, so the order of hook calls can be
     * compared.
     */
    static class Presenter extends CorePresenter<String> {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onViewAttached(String view) {
            events.add("attached " + view);
        }

        @Override
        protected void onViewDetached(String view) {
            events.add("detached " + view);
        }
    }

    @Test
    public void theApplicationTellsFirstLaunchUpgradeFirstUiAndForegroundChanges() {
        App app = new App();
        app.onCreate();
        new App().onCreate(); // a later start of the same version
        // The later start adds nothing. Only the first onCreate reports first launch, followed by
        // an upgrade from -1 to 1.
        assertEquals(Arrays.asList("first launch", "upgrade -1 -> 1"), hooks);
        hooks.clear();

        // The first activity creation fires ui. The second creation over it does not fire it
        // again.
        app.onActivityCreated(null, null);
        app.onActivityStarted(null);
        app.onActivityResumed(null);
        app.onActivityCreated(null, null); // a second screen opens over the first
        app.onActivityPaused(null);
        app.onActivityStarted(null);
        app.onActivityResumed(null);
        app.onActivityStopped(null);
        app.onActivityPaused(null); // home pressed
        app.onActivityStopped(null);
        app.onActivityStarted(null);
        // Foreground fires on the first start. Background fires only after the pause and stop that
        // follow home, and foreground fires again on the next start. The second screen starts
        // before the first one stops, so the app never counts as left in between.
        assertEquals(Arrays.asList("ui", "foreground", "background", "foreground"), hooks);
    }

    @Test
    public void propertyEventsReachTheMainThreadAndBusyFiresOnChangesOnly() throws Exception {
        ViewModel model = new ViewModel();
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        final List<Thread> threads = new ArrayList<>();
        model.addPropertyChangeListener(BaseViewModel.KEY_BUSY, event -> events.add(event.getNewValue()));
        model.addPropertyChangeListener("status", event -> {
            events.add(event.getNewValue());
            threads.add(Thread.currentThread());
        });

        model.setIsBusy(true);
        // The repeated true is not a change, so only true and then false reach the busy listener.
        model.setIsBusy(true);
        model.setIsBusy(false);
        assertEquals(Arrays.asList(true, false), events);

        // Fired from a worker thread, the event is queued on the main looper instead of being
        // delivered on the calling thread.
        Thread worker = new Thread(() -> model.firePropertyChangedOnMain("status", "busy"));
        worker.start();
        worker.join();
        assertEquals(2, events.size()); // posted, not delivered yet
        shadowOf(getMainLooper()).idle();
        assertEquals("busy", events.get(2));
        // The status listener ran on the main looper's thread, not on the worker.
        assertSame(getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void aPresenterDetachesItsViewBeforeTheNextAttaches() {
        Presenter presenter = new Presenter();

        presenter.attachView("first");
        // Attaching a second view first detaches the one already attached.
        presenter.attachView("second");
        assertSame("second", presenter.getView());
        presenter.detachView();
        // The second detach, with no view attached, adds no event.
        presenter.detachView();

        assertEquals(Arrays.asList("attached first", "detached first", "attached second", "detached second"), presenter.events);
        assertNull(presenter.getView());
    }
}
