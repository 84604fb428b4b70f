/*
 * Builds OAuth authorize URLs by appending path segments and query parameters to a configured base
 * URL. The explicit variant takes its client id as a separate argument and adds a time-based state
 * and a supported UI language. The implicit variant reads its client id from the config, forces
 * the https scheme, and sends no state or language.
 */
package co.selrania.android.proximus.auth.utils

import android.net.Uri
import co.selrania.android.proximus.auth.core.model.ExplicitAuthenticationConfiguration
import co.selrania.android.proximus.auth.core.model.ImplicitAuthenticationConfiguration
import java.util.Locale

/**
 * Util to help building the right authorization urls
 */
object AuthorizationUrlBuilder {

    @JvmStatic
    fun buildExplicitAuthorizationUrl(config: ExplicitAuthenticationConfiguration, clientId: String): String =
            Uri.parse(config.baseUrlString)?.buildUpon()?.apply {
                appendPath("oauth")
                appendPath("authorize")
                appendQueryParameter("response_type", "code")
                appendQueryParameter("client_id", clientId)
                appendQueryParameter("redirect_uri", config.redirectUrlString)
                // State is the current Unix time in whole seconds; for example, 1700000000123 ms
                // becomes 1700000000.
                appendQueryParameter("state",(System.currentTimeMillis() / 1000L).toString())
                appendQueryParameter("scope", config.scopeString)
                appendQueryParameter("language", getLanguage())
            }?.build().toString()

    @JvmStatic
    fun buildImplicitAuthorizationUrl(config: ImplicitAuthenticationConfiguration): String =
            Uri.parse(config.baseUrlString)?.buildUpon()?.apply {
                // Replaces the base URL's scheme, so an http base still yields an https URL.
                scheme("https")
                appendPath("auth")
                appendPath("oauth2")
                appendPath("authorize")
                appendQueryParameter("response_type", "code")
                appendQueryParameter("client_id", config.clientId)
                appendQueryParameter("redirect_uri", config.redirectUrlString)
                appendQueryParameter("scope", config.scopeString)
            }?.build().toString()

    private fun getLanguage(): String {
        val deviceLanguage: String = Locale.getDefault().language
        // Case-insensitive match against the three supported languages; any other device language,
        // for example de, falls back to en.
        return listOf("en", "nl", "fr").find { it.equals(deviceLanguage, ignoreCase = true) } ?: "en"
    }
}
