/*
 * Declares the tracking calls an analytics backend must implement.
 */
package co.selrania.android.serviceprovider.core.analytics;

import android.content.Context;

/**
 * Tracks screens and events with an analytics backend. init must run before any tracking call.
 */
public interface AnalyticsService {

    void init(Context context);

    void trackEvent(String category, String action);

    void trackEvent(String category, String action, String label);

    /**
     * The event overloads add, in turn, an optional label, a numeric value and a non-interaction
     * flag.
     */
    void trackEvent(String category, String action, String label, long value);

    void trackEvent(String category, String action, String label, boolean nonInteraction);

    void trackEvent(String category, String action, String label, long value, boolean nonInteraction);

    /**
     * This overload also receives the screen's object alongside its name.
     */
    void trackScreen(Object instance, String screenName);

    void trackScreen(String screenName);

    void setDimension(int number, String value);

    void setUserId(String userId);
}
