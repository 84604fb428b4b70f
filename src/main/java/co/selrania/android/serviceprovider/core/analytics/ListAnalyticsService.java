/*
 * Forwards each AnalyticsService call to every service in an internal list, in list order, while
 * holding a private lock. The add and remove methods change that same list under the same lock, so
 * a call from another thread to add or remove waits until a running dispatch finishes. The list is
 * created empty on first use when no constructor supplied one, so a no-argument instance does
 * nothing until services are added. trackScreen(String) reuses the two-argument trackScreen with a
 * null instance.
 */
package co.selrania.android.serviceprovider.core.analytics;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * {@link AnalyticsService} implementation that has a list of {@link AnalyticsService}s internally and calls
 * all of them at once when calling the methods from the interface.
 */

public class ListAnalyticsService implements AnalyticsService {

    /**
     * Guards every read and write of mList, including its lazy creation, so add or remove on this
     * object cannot change the list while a dispatch loop walks it.
     */
    private final Object mListLock = new Object();
    /**
     * Stays null after the no-argument constructor, or when a null list is passed, until the first
     * call reaches ensureInstantiated.
     */
    private List<AnalyticsService> mList;

    public ListAnalyticsService() {}

    /**
     * Keeps the given list itself rather than a copy, so changes the caller makes to it later show
     * up in dispatch.
     */
    public ListAnalyticsService(List<AnalyticsService> listeners) {
        this.mList = listeners;
    }

    public ListAnalyticsService(AnalyticsService... analyticsServices) {
        // Arrays.asList returns a fixed-size list, so it is wrapped in a Vector to let add and
        // remove work afterwards.
        this.mList = new Vector<>(Arrays.asList(analyticsServices));
    }

    /**
     * Only called while holding mListLock, which keeps two threads from each creating a separate
     * list and losing one thread's additions.
     */
    private void ensureInstantiated() {
        if (mList == null) {
            mList = new Vector<>();
        }
    }

    public void add(AnalyticsService service) {
        synchronized (mListLock) {
            ensureInstantiated();
            mList.add(service);
        }
    }

    public void remove(AnalyticsService service) {
        synchronized (mListLock) {
            ensureInstantiated();
            // Removes the first element equal to service; if there is none, the list is left
            // unchanged.
            mList.remove(service);
        }
    }


    @Override
    public void init(Context context) {
        synchronized (mListLock) {
            ensureInstantiated();
            // Services are called in insertion order; if one throws, the loop stops and the
            // services after it are not called.
            for (AnalyticsService service: mList) {
                service.init(context);
            }
        }
    }

    @Override
    public void trackEvent(String category, String action) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.trackEvent(category, action);
            }
        }
    }

    @Override
    public void trackEvent(String category, String action, String label) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.trackEvent(category, action, label);
            }
        }
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.trackEvent(category, action, label, value);
            }
        }
    }

    @Override
    public void trackEvent(String category, String action, String label, boolean nonInteraction) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.trackEvent(category, action, label, nonInteraction);
            }
        }
    }

    @Override
    public void trackEvent(String category, String action, String label, long value, boolean nonInteraction) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.trackEvent(category, action, label, value, nonInteraction);
            }
        }
    }

    @Override
    public void trackScreen(Object instance, String screenName) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.trackScreen(instance, screenName);
            }
        }
    }

    @Override
    public void trackScreen(String screenName) {
        // Going through the two-argument form keeps the lock and loop in one place; every service
        // receives null as the instance.
        this.trackScreen(null, screenName);
    }

    @Override
    public void setDimension(int number, String value) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.setDimension(number, value);
            }
        }
    }

    @Override
    public void setUserId(String userId) {
        synchronized (mListLock) {
            ensureInstantiated();
            for (AnalyticsService service: mList) {
                service.setUserId(userId);
            }
        }
    }
}
