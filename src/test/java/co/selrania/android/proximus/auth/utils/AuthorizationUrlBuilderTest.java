/*
 * Parses the URLs that AuthorizationUrlBuilder produces and checks them. The explicit URL must
 * carry the /oauth/authorize path, response type, client id, redirect URI, scopes and a language
 * picked from the JVM's default locale. The implicit URL is compared whole. The default locale is
 * changed by the tests and restored after each one.
 */
package co.selrania.android.proximus.auth.utils;

import android.net.Uri;

import co.selrania.android.proximus.auth.core.model.ExplicitAuthenticationConfiguration;
import co.selrania.android.proximus.auth.core.model.ImplicitAuthenticationConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationUrlBuilderTest {

    /**
     * The default locale is captured before any test changes it, so tearDown can put it back and
     * later tests run under the original default.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private final ExplicitAuthenticationConfiguration explicit = new ExplicitAuthenticationConfiguration(
            "http://localhost:8089", "app://callback", Arrays.asList("profile", "email"), "00", "OCRA-1:HOTP-SHA1-6:QN08");

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Sets the JVM default locale, builds the explicit URL and returns only its language query
     * parameter.
     */
    private String language(Locale locale) {
        Locale.setDefault(locale);
        return Uri.parse(AuthorizationUrlBuilder.buildExplicitAuthorizationUrl(explicit, "client")).getQueryParameter("language");
    }

    @Test
    public void theExplicitUrlCarriesTheClientAndTheDevicesLanguageIfKnownElseEnglish() {
        Uri url = Uri.parse(AuthorizationUrlBuilder.buildExplicitAuthorizationUrl(explicit, "client"));
        assertEquals("/oauth/authorize", url.getPath());
        assertEquals("code", url.getQueryParameter("response_type"));
        assertEquals("client", url.getQueryParameter("client_id"));
        assertEquals("app://callback", url.getQueryParameter("redirect_uri"));
        // The two configured scopes are expected joined with a plus sign.
        assertEquals("profile+email", url.getQueryParameter("scope"));

        // Dutch and French map to their own codes; UK English and German both come back as "en",
        // so any language other than these two falls back to English.
        assertEquals("nl", language(new Locale("nl", "BE")));
        assertEquals("fr", language(Locale.FRANCE));
        assertEquals("en", language(Locale.UK));
        assertEquals("en", language(Locale.GERMANY));
    }

    @Test
    public void theImplicitUrlIsHttps() {
        String url = AuthorizationUrlBuilder.buildImplicitAuthorizationUrl(new ImplicitAuthenticationConfiguration(
                "http://localhost:8089", "app://callback", Arrays.asList("openid", "profile"), "client", "secret"));

        // The http base becomes https and the path is /auth/oauth2/authorize. The redirect URI is
        // percent-encoded and the scopes are joined with %20. There is no language parameter, and
        // the client id comes from the configuration.
        assertEquals("https://localhost:8089/auth/oauth2/authorize?response_type=code&client_id=client"
                + "&redirect_uri=app%3A%2F%2Fcallback&scope=openid%20profile", url);
    }
}
