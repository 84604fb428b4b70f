/*
 * Passes screen tracking and the user id on to Crashlytics, while init, every trackEvent overload
 * and setDimension do nothing. Screen names are written as plain Crashlytics log lines prefixed
 * with "trackScreen: ". The two trackScreen overloads differ in error handling: only the one with
 * an instance catches IllegalStateException.
 */
package co.selrania.android.serviceprovider.crashlytics;

import android.content.Context;

import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

public class CrashlyticsAnalyticsService implements AnalyticsService {

    @Override
    public void init(Context context) {}

    @Override
    public void trackEvent(String category, String action) {}

    @Override
    public void trackEvent(String category, String action, String label) {}

    @Override
    public void trackEvent(String category, String action, String label, long value) {}

    @Override
    public void trackEvent(String category, String action, String label, boolean nonInteraction) {}

    @Override
    public void trackEvent(String category, String action, String label, long value, boolean nonInteraction) {}

    @Override
    public void trackScreen(Object instance, String screenName) {
        try {
            // An IllegalStateException from Crashlytics.log is swallowed here, so the screen line
            // is simply dropped instead of failing the caller.
            Crashlytics.log("trackScreen: " + screenName);
        } catch (IllegalStateException ignore) {
            // Just drop this statement
        }
    }

    @Override
    public void trackScreen(String screenName) {
        Crashlytics.log("trackScreen: " + screenName);
    }

    @Override
    public void setDimension(int number, String value) {}

    @Override
    public void setUserId(final String userId) {
        // Sets the identifier through CrashlyticsCore.getInstance(), which depends on the
        // Crashlytics core kit being available when this is called.
        CrashlyticsCore.getInstance().setUserIdentifier(userId);
    }
}
