/*
 * Tests the static ServiceProvider and the services built on it. The provider should return
 * registered services and a no-op for unregistered ones. The list services forward each call to
 * their members in order, and TlsService logs through the Tealium tag. CrashlyticsService chooses
 * whether to build a kit from the build type, the manifest API key and its flags. Calls are
 * captured either by Recorder proxies sharing the calls list or by Robolectric's ShadowLog, read
 * per tag.
 */
package co.selrania.android.serviceprovider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.analytics.AnalyticsService;
import co.selrania.android.serviceprovider.core.analytics.ListAnalyticsService;
import co.selrania.android.serviceprovider.core.logging.ListLoggingService;
import co.selrania.android.serviceprovider.core.logging.LoggingService;
import co.selrania.android.serviceprovider.crashlytics.CrashlyticsAnalyticsService;
import co.selrania.android.serviceprovider.crashlytics.CrashlyticsService;
import co.selrania.proximusevms.core.services.tracking.TlsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * An interface that nothing registers, used to see what ServiceProvider.get returns for an
     * unknown type.
     */
    interface Unregistered {
        void call(String message);
    }

    private final List<String> calls = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // ShadowLog is cleared before each test, so logged() sees only the entries written by the
        // current test.
        ShadowLog.clear();
    }

    /**
     * Returns the messages logged under one tag, in the order they were logged.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Replaces the app's manifest metadata with a new Bundle holding only the
     * com.crashlytics.ApiKey entry, so each call discards any key set earlier.
     */
    private void setApiKey(String apiKey) throws Exception {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.crashlytics.ApiKey", apiKey);
    }

    @Test
    public void theProviderHandsBackWhatWasRegisteredAndANoOpForWhatWasNot() {
        // Calling a method on the unregistered service must not throw, and two lookups must return
        // equal objects.
        ServiceProvider.get(Unregistered.class).call("nobody listens");
        assertEquals(ServiceProvider.get(Unregistered.class), ServiceProvider.get(Unregistered.class));

        LoggingService logger = Recorder.of(LoggingService.class, "log", calls);
        ServiceProvider.register(LoggingService.class, logger);
        assertSame(logger, ServiceProvider.get(LoggingService.class));
    }

    @Test
    public void theListServicesCallEveryMemberInOrderUntilRemoved() {
        AnalyticsService a = Recorder.of(AnalyticsService.class, "a", calls);
        ListAnalyticsService analytics = new ListAnalyticsService(a, Recorder.of(AnalyticsService.class, "b", calls));
        ListLoggingService logging = new ListLoggingService();
        logging.add(Recorder.of(LoggingService.class, "c", calls));

        // The one-argument trackScreen reaches each member as a two-argument call with null first,
        // seen as "[null, help]". a is asked before b because that is the order given to the
        // constructor.
        analytics.trackScreen("help");
        analytics.trackEvent("log_out", "my_profile", "label", 3L, true);
        logging.log(1, "tag", "message");
        // After a is removed, only b records setUserId, as the last expected entry shows.
        analytics.remove(a);
        analytics.setUserId("u");

        assertEquals(Arrays.asList("a.trackScreen[null, help]", "b.trackScreen[null, help]",
                "a.trackEvent[log_out, my_profile, label, 3, true]", "b.trackEvent[log_out, my_profile, label, 3, true]",
                "c.log[1, tag, message]", "b.setUserId[u]"), calls);
    }

    @Test
    public void tlsSendsScreensAndEventsToTheAnalyticsSdk() {
        // init creates the "tealium_main" instance for account/profile/qa. That creation is the
        // first Tealium log line.
        TlsService tls = new TlsService("account", "profile", "qa");
        tls.init(context);

        tls.trackScreen("home");
        // The expected log maps the second argument to screen_title and shows neither the label
        // nor the value.
        tls.trackEvent("log_out", "my_profile", "ignored", 1L);

        assertEquals(Arrays.asList("tealium_main created for account/profile/qa",
                "tealium_main (account/profile/qa) event home null",
                "tealium_main (account/profile/qa) event log_out {screen_title=my_profile}"), logged("Tealium"));
    }

    @Test
    public void crashlyticsGetsAKitOnlyForAReleaseWithAKeyOrWhenTheKeyIsIgnored() throws Exception {
        // The recorder is registered as the LoggingService so CrashlyticsService's missing-key
        // warnings land in the calls list at level 1.
        ServiceProvider.register(LoggingService.class, Recorder.of(LoggingService.class, "log", calls));
        // A debug build with IGNORE_MISSING_APIKEY gets no kit and logs nothing. The two expected
        // warnings therefore come from the two release builds that follow.
        assertNull(new CrashlyticsService(context, "debug", CrashlyticsService.IGNORE_MISSING_APIKEY).getCrashlyticsKit());
        assertNull(new CrashlyticsService(context, "release").getCrashlyticsKit());
        // YOUR_API_KEY is treated the same as no key: the release build still gets no kit and logs
        // the same warning.
        setApiKey("YOUR_API_KEY");
        assertNull(new CrashlyticsService(context, "release").getCrashlyticsKit());
        assertEquals(Arrays.asList("log.log[1, No API KEY defined for Crashlytics]",
                "log.log[1, No API KEY defined for Crashlytics]"), calls);

        // With IGNORE_MISSING_APIKEY, a release build gets a kit even though the key is still
        // YOUR_API_KEY, and start logs one line under the Fabric tag.
        CrashlyticsService ignoring = new CrashlyticsService(context, "release", CrashlyticsService.IGNORE_MISSING_APIKEY);
        ignoring.start();
        assertNotNull(ignoring.getCrashlyticsKit());
        assertEquals(Arrays.asList(context.getPackageName() + " started with Crashlytics Answers"), logged("Fabric"));

        setApiKey("a-real-key");
        // With a real key but DONT_INIT_FABRIC, start adds no Fabric line, so the count stays 1.
        // log and setUserId still write under the Crashlytics tag.
        CrashlyticsService withoutFabric = new CrashlyticsService(context, "release", CrashlyticsService.DONT_INIT_FABRIC);
        withoutFabric.start();
        withoutFabric.log("a line");
        withoutFabric.setUserId("user-1");
        assertEquals(1, logged("Fabric").size());
        assertEquals(Arrays.asList("a line", "user id = user-1"), logged("Crashlytics"));
    }

    @Test
    public void crashlyticsAnalyticsReportsScreensAndTheUserId() {
        CrashlyticsAnalyticsService analytics = new CrashlyticsAnalyticsService();

        analytics.trackScreen("help");
        // The two-argument trackEvent writes nothing under the Crashlytics tag; the size check
        // below confirms only the screen and the user id are logged.
        analytics.trackEvent("ignored", "ignored");
        analytics.setUserId("user-1");

        assertTrue(logged("Crashlytics").containsAll(Arrays.asList("trackScreen: help", "user id = user-1")));
        assertEquals(2, logged("Crashlytics").size());
    }
}
