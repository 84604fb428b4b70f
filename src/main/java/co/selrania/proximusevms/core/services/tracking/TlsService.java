/*
 * Adapts the AnalyticsService interface to a Tealium instance. The constructor stores the account,
 * profile and environment, and init builds the instance from them. Each tracking method then sends
 * a Tealium event or does nothing. init must run before any tracking call, because every tracking
 * call that reaches Tealium dereferences the instance that init creates.
 */
package co.selrania.proximusevms.core.services.tracking;

import android.app.Application;
import android.content.Context;

import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;

import com.tealium.library.Tealium;

import java.util.HashMap;
import java.util.Map;

public class TlsService implements AnalyticsService {

    public final static String NAME = "TLS";

    private static final String TEALIUM_MAIN_KEY = "tealium_main";
    private String mAccountName, mProfileName, mEnvironmentName;
    private Tealium mInstance;

    public TlsService(String accountName, String profileName, String environmentName) {
        super();
        mAccountName = accountName;
        mProfileName = profileName;
        mEnvironmentName = environmentName;
    }

    @Override
    public void init(Context context) {
        // The application context is cast to Application because the Tealium config is built from
        // one, and the instance is registered under a fixed key.
        mInstance = Tealium.createInstance(TEALIUM_MAIN_KEY, Tealium.Config
                        .create((Application) context.getApplicationContext(), mAccountName, mProfileName, mEnvironmentName));
    }

    @Override
    public void trackScreen(String screenName) {
        trackScreen(null, screenName);
    }

    @Override
    public void trackScreen(Object activityInstance, String screenName) {
        // The activity argument is ignored, and the screen name is sent as the event name with no
        // data map.
        mInstance.trackEvent(screenName, null);
    }

    @Override
    public void setDimension(int index, String value) {
        // TODO validate if custom dimensions is possible on TLS
    }

    @Override
    public void setUserId(String userId) {
        // TODO validate if it's possible on TLS
    }

    @Override
    public void trackEvent(String category, String action) {
        // The map stays null when action is null, so the event goes out without data; otherwise
        // the action is sent under screen_title.
        Map<String, Object> data = null;

        if (action != null) {
            data = new HashMap<>();
            data.put("screen_title", action);
        }

        mInstance.trackEvent(category, data);
    }

    @Override
    public void trackEvent(String category, String action, String label) {
        // The label, value and non-interactive flag of the longer overloads are dropped, and only
        // category and action reach Tealium.
        trackEvent(category, action);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
        trackEvent(category, action);
    }

    @Override
    public void trackEvent(String category, String action, String label, final boolean nonInteractive){
        trackEvent(category, action);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value, final boolean nonInteractive) {
        trackEvent(category, action);
    }

}
