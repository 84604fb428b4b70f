package co.selrania.proximusevms;

import android.content.Context;
import android.net.Uri;

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod;
import co.selrania.android.proximus.auth.core.model.AuthenticationValues;
import co.selrania.android.proximus.auth.core.model.ClientInfo;
import co.selrania.android.proximus.auth.datastore.IAuthenticationDataStore;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.signin.SignInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the sign-in tests share: the sign-in stand-in where the app's settings point, the browser's
 * part of a login, and waiting for work that ends on the main thread.
 */
public final class SignInSupport {

    public static final String USERNAME = "alice";
    public static final String PASSWORD = "wonderland";

    private SignInSupport() {
    }

    /** The stand-in on the port of auth_base_url, with the app's OCRA settings and one user. */
    public static SignInServer startServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        SignInServer server = new SignInServer(context.getString(R.string.auth_ocra_suit),
                context.getString(R.string.auth_ocra_secret));
        server.addUser(USERNAME, new SignInServer.User("sub-1", PASSWORD, "Alice", "Liddell", "32470000001"));
        server.start(Uri.parse(context.getString(R.string.auth_base_url)).getPort());
        return server;
    }

    /**
     * A past login whose token has expired: a client registered at the server and stored, and a
     * refresh token that the server issued for the user, stored with the expired token "expired".
     */
    public static void storeExpiredLogin(SignInServer server, IAuthenticationDataStore store) {
        ClientInfo client = new ClientInfo();
        client.setClient_id("client-1");
        client.setClient_secret("secret-1");
        server.registerClient("client-1", "secret-1");
        store.storeExplicitClientInfo(client);
        long now = System.currentTimeMillis();
        store.storeAuthenticationValues(new AuthenticationValues("0", null, "expired",
                server.issueRefreshToken("client-1", USERNAME), now - 7_200_000, now - 3_600_000),
                AuthenticationMethod.EXPLICIT, true);
    }

    /**
     * The browser's part: opens the authorization URL, fills in the login form and submits it.
     *
     * @return where the server redirects to
     */
    public static String submitLogin(String authorizationUrl, String username, String password) throws IOException {
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String page;
        try (Response response = browser.newCall(new Request.Builder().url(authorizationUrl).build()).execute()) {
            page = response.body().string();
        }
        FormBody.Builder form = new FormBody.Builder().add("username", username).add("password", password);
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2).replace("&quot;", "\""));
        }
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        if (!action.find()) {
            fail("no login form in " + page);
        }
        HttpUrl target = HttpUrl.get(authorizationUrl).resolve(action.group(1));
        try (Response response = browser.newCall(new Request.Builder().url(target).post(form.build()).build()).execute()) {
            return response.header("Location");
        }
    }

    /** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
