package co.selrania.dexter.networkmonitor;

import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Watches the calls of an OkHttp client: each call's method, URL, status and duration, or its
 * failure, goes to the LoggingService.
 */
public class NetworkMonitor implements Interceptor {

    public static final String NAME = "co.selrania.dexter.networkmonitor";
    public static final String KEY_OKHTTP3_BUILDER = "okhttp3builder";

    private static final String TAG = "NetworkMonitor";

    /**
     * Adds the monitor to the OkHttpClient.Builder under {@link #KEY_OKHTTP3_BUILDER}, so every
     * client built from it afterwards is watched.
     */
    public static void configure(Map<String, Object> config) {
        Object builder = config.get(KEY_OKHTTP3_BUILDER);
        if (builder instanceof OkHttpClient.Builder) {
            ((OkHttpClient.Builder) builder).addInterceptor(new NetworkMonitor());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            ServiceProvider.get(LoggingService.class).log(TAG, request.method() + " " + request.url()
                    + " -> " + response.code() + " (" + (System.nanoTime() - start) / 1_000_000L + " ms)");
            return response;
        } catch (IOException e) {
            ServiceProvider.get(LoggingService.class).log(2, TAG, request.method() + " " + request.url()
                    + " failed: " + e);
            throw e;
        }
    }
}
