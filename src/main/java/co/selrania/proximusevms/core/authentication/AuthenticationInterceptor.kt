package co.selrania.proximusevms.core.authentication

import co.selrania.android.proximus.auth.datastore.AuthenticationDataStoreExternal
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal const val AUTHORIZATION = "Authorization"

/**
 * Token "abc" yields "Bearer abc"; the interceptor only passes non-blank tokens.
 */
internal fun getAuthorizationHeaderValue(accessToken: String?) = "Bearer $accessToken"

/**
 * Authentication interceptor
 * Adds authorization header to requests when the user is authenticated
 */
class AuthenticationInterceptor(private val mAuthenticationDataStore: AuthenticationDataStoreExternal) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val builder = request.newBuilder()

        /* add Authorization header if we have a non-blank access token */
        val values = mAuthenticationDataStore.getActiveAuthenticationValues()
        // Missing values and a missing token both leave the token null.
        val accessToken = values?.accessToken

        // A null or blank token sends the request unchanged, without an Authorization header.
        if (!accessToken.isNullOrBlank()) {
            builder.addHeader(AUTHORIZATION, getAuthorizationHeaderValue(accessToken))
        }

        /* continue with request */
        return chain.proceed(builder.build())
    }
}
