/*
 * Wraps ApiManager's synchronous token calls in Observables that turn an authorization code or a
 * refresh token into a TokenResponse. Each call runs only on subscription, on the subscribing
 * thread, then emits one response and completes, or errors with a shared failure object.
 */
package co.selrania.android.proximus.auth

import co.selrania.android.proximus.auth.api.ApiManager
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.model.ClientInfo
import co.selrania.android.proximus.auth.core.model.TokenResponse
import io.reactivex.Observable

class TokenProvider(private val apiManager: ApiManager) {

    fun fetchToken(
        authorizationCode: String,
        clientInfo: ClientInfo,
        method: AuthenticationMethod
    ): Observable<TokenResponse> {
        return Observable.create { emitter ->
            val response = apiManager.fetchToken(clientInfo, authorizationCode, method)
            // A null response and a response without tokens are handled the same way, and both end
            // in TokenFetchFailedException.
            if (response != null && response.hasTokens()) {
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                emitter.onError(TokenFetchFailedException)
            }
        }
    }

    fun refreshToken(
        refreshToken: String,
        clientInfo: ClientInfo,
        method: AuthenticationMethod
    ): Observable<TokenResponse> {
        return Observable.create { emitter ->
            val response = apiManager.refreshToken(clientInfo, refreshToken, method)
            if (response != null && response.hasTokens()) {
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                emitter.onError(TokenRefreshFailedException)
            }
        }
    }
}
