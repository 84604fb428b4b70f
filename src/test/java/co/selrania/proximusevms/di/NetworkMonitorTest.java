/*
 * Registers a Recorder for LoggingService in ServiceProvider, then makes two calls with the auth
 * client from ApplicationModule to a SignInServer on a free port: one answered, one made after the
 * server has stopped. Exactly one log entry per call is expected. A success entry carries the
 * method, URL, status and elapsed milliseconds; a failure entry carries a leading argument 2 and
 * the ConnectException.
 */
package co.selrania.proximusevms.di;

import co.selrania.android.serviceprovider.Recorder;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.signin.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Dexter's network monitor, which ApplicationModule puts on each OkHttp client it builds.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void theMonitorOnTheAppsClientsLogsEachCallAndEachFailure() throws Exception {
        List<String> calls = new ArrayList<>();
        ServiceProvider.register(LoggingService.class, Recorder.of(LoggingService.class, "log", calls));
        SignInServer server = new SignInServer("OCRA-1:HOTP-SHA1-6:QN08", "00");
        // Port 0 lets the system pick a free port; url() then gives the address actually bound,
        // which the log lines must contain.
        server.start(0);
        OkHttpClient client = new ApplicationModule(RuntimeEnvironment.getApplication()).provideAuthOkHttpClient();
        String url = server.url("/oauth/client/challenge").toString();

        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
        server.stop();
        try {
            // With the server stopped the connection is refused, so execute throws instead of
            // returning a response.
            client.newCall(new Request.Builder().url(url).build()).execute();
            fail("the server is gone");
        } catch (IOException expected) {
            // logged below
        }

        assertEquals(2, calls.size());
        assertTrue(calls.get(0), calls.get(0).matches("log\\.log\\[NetworkMonitor, GET " + url + " -> 200 \\(\\d+ ms\\)]"));
        assertTrue(calls.get(1), calls.get(1).startsWith("log.log[2, NetworkMonitor, GET " + url + " failed: java.net.ConnectException"));
    }
}
