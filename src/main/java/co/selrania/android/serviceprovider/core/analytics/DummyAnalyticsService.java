/*
 * Implements every AnalyticsService call with an empty body, so no call has any effect, whether or
 * not init ran first.
 */
package co.selrania.android.serviceprovider.core.analytics;

import android.content.Context;

/**
 * AnalyticsService that sends nothing anywhere, for set-ups without an analytics backend.
 */
public class DummyAnalyticsService implements AnalyticsService {

    /**
     * Does nothing with the context, so tracking calls made before or without init behave exactly
     * the same.
     */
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

    /**
     * The instance is not used or kept, so passing an activity or fragment holds no reference to
     * it.
     */
    @Override
    public void trackScreen(Object instance, String screenName) {}

    @Override
    public void trackScreen(String screenName) {}

    @Override
    public void setDimension(int number, String value) {}

    /**
     * The user id is dropped, like every other value passed to these methods.
     */
    @Override
    public void setUserId(String userId) {}
}
