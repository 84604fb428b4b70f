/*
 * Retries a request rejected for authentication with a fresh bearer token taken from
 * AuthenticationManager. Inside a lock on this authenticator it either reuses a token another
 * thread already stored or runs a blocking refresh, stores the result and rebuilds the request;
 * returning null tells OkHttp to give up.
 */
package co.selrania.android.proximus.auth

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal const val AUTHORIZATION = "Authorization"

/**
 * A null token would produce the text "Bearer null", so callers make sure the token is not null
 * first.
 */
internal fun getAuthorizationHeaderValue(token: String?) = "Bearer $token"

class OkHttpAuthenticator(
    private val authenticationManager: AuthenticationManager
) : Authenticator {

    override fun authenticate(route: Route?, response: Response?): Request? {
        val authenticationValues = authenticationManager.getActiveAuthenticationValues()
        if (authenticationValues?.accessToken == null) {
            return null // we can't even try to re-authenticate if we have no tokens to work with
        }
        // The values are read again inside the lock because another thread may have replaced them
        // while this one waited.
        synchronized(this) {
            val currentAuthenticationValues = authenticationManager.getActiveAuthenticationValues()
            val newAccessToken = currentAuthenticationValues?.accessToken
            // If the failed request carried no Authorization header, there is no token to compare
            // against and no retry happens.
            val oldAccessToken = response?.request()?.header(AUTHORIZATION) ?: return null
            // Another thread refreshed after this request was sent, so retry with its token
            // instead of refreshing again.
            if (!newAccessToken.isNullOrBlank() && oldAccessToken != getAuthorizationHeaderValue(newAccessToken)) {
                return response.request().newBuilder()
                    .header(AUTHORIZATION, getAuthorizationHeaderValue(newAccessToken))
                    .build()
            }

            // EXPLICIT is the fallback, and the same method is used when the new values are
            // stored.
            val method = authenticationManager.getActiveAuthenticationMethod() ?: AuthenticationMethod.EXPLICIT
            // This blocks OkHttp's thread until the refresh emits, and it passes the values read
            // before the lock.
            val pair = authenticationManager
                .authenticateInBackground(method, authenticationValues)
                .blockingFirst(null)
            // Only a SUCCESS pair with a non-null access token counts as a successful refresh.
            val refreshResult = when (pair) {
                null -> null
                else -> when (pair.first) {
                    AuthenticationResult.SUCCESS -> pair.second?.accessToken
                    else -> null
                }
            }
            return if (refreshResult != null) {
                pair?.second?.let {
                    authenticationManager.storeAuthenticationValues(it, method, true)
                }

                return response.request().newBuilder()
                    .header(AUTHORIZATION, getAuthorizationHeaderValue(refreshResult))
                    .build()
            } else {
                null
            }
        }
    }
}
