/*
 * Gets a usable token for a user and reports the outcome through a callback. `authenticate` first
 * checks that the chosen method is configured, then either returns the given values at once,
 * refreshes an expired token, or runs a full implicit or explicit flow. The explicit flow can hand
 * a fragment to the caller, and that fragment's authorization code re-enters `authenticate`.
 * Network work is subscribed on the io scheduler and observed on the main thread. Every
 * subscription goes into one `CompositeDisposable`, which `onAppLeaveForeground` clears.
 */
package co.selrania.android.proximus.auth

import android.content.Context
import android.support.v4.app.Fragment
import android.util.Log

import co.selrania.android.proximus.auth.api.ApiManager
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod.EXPLICIT
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod.IMPLICIT
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult.ERROR
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult.INVALID_TOKEN
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult.NO_INTERNET
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult.SUCCESS
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration
import co.selrania.android.proximus.auth.core.model.AuthenticationValues
import co.selrania.android.proximus.auth.core.model.ClientInfo
import co.selrania.android.proximus.auth.datastore.IAuthenticationDataStore
import co.selrania.android.proximus.auth.explicit.AuthenticationFragment
import co.selrania.android.proximus.auth.explicit.AuthenticationFragmentResult
import co.selrania.android.proximus.auth.implicit.ImplicitProvider
import co.selrania.android.proximus.auth.registration.ClientRegistrationFailedException
import co.selrania.android.proximus.auth.registration.RegistrationProvider
import co.selrania.android.proximus.auth.registration.RegistrationResult
import co.selrania.android.proximus.auth.utils.AuthorizationUrlBuilder
import co.selrania.android.proximus.auth.utils.ConnectivityUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

/**
 * Log tag used by `log`, which writes only when `loggingEnabled` is true.
 */
private const val TAG = "AuthenticationManager"

/**
 * Forwards every `IAuthenticationDataStore` member to `dataStore`, so store calls can be made on
 * the manager itself. `RegistrationProvider` is handed the manager as that second argument.
 */
class AuthenticationManager @JvmOverloads constructor(
        private val context: Context,
        internal val authConfig: AuthenticationConfiguration,
        dataStore: IAuthenticationDataStore,
        okHttpClient: OkHttpClient = OkHttpClient.Builder().build(),
        private val loggingEnabled: Boolean = false
) : IAuthenticationDataStore by dataStore {
    /**
     * Built on first use, and shared by all three providers, so they all use the one
     * `OkHttpClient` and configuration.
     */
    private val apiManager: ApiManager by lazy { ApiManager(authConfig, okHttpClient) }
    private val registrationProvider: RegistrationProvider by lazy { RegistrationProvider(apiManager, this) }
    private val implicitProvider: ImplicitProvider by lazy { ImplicitProvider(apiManager) }
    internal val tokenProvider: TokenProvider by lazy { TokenProvider(apiManager) }

    /**
     * Collects the subscription of every running flow. `clear()` disposes them but leaves the
     * container usable for later flows.
     */
    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    @JvmOverloads
    fun authenticate(
            method: AuthenticationMethod,
            authenticationValues: AuthenticationValues,
            authenticationCallback: (values: AuthenticationValues?, result: AuthenticationResult) -> Unit,
            authenticationPresentationCallback: ((fragment: Fragment) -> Unit)? = null
    ) {
        log("Start authentication - method: ${method.name}, - values: $authenticationValues")

        // `check` throws `IllegalStateException` before any callback or network check if the
        // configuration for the requested method is missing.
        when (method) {
            EXPLICIT -> check(authConfig.explicitConfiguration != null)
            IMPLICIT -> check(authConfig.implicitConfiguration != null)
        }

        when {
            // Branch order matters: a still-valid token succeeds even when the device is offline,
            // and no request is made.
            authenticationValues.isValidToken() -> {
                authenticationCallback.invoke(authenticationValues, SUCCESS)
                log("Authentication successful - token was still valid")
            }
            // The caller gets its own values back unchanged, together with `NO_INTERNET`.
            !ConnectivityUtil.hasNetworkConnection(context) -> {
                authenticationCallback.invoke(authenticationValues, NO_INTERNET)
                log("Authentication failed - no internet")
            }
            // Reached only when a token exists but is no longer valid, since the branch above
            // already took valid tokens.
            authenticationValues.hasToken() && !authenticationValues.isValidToken() -> {
                val client = when (method) {
                    // Implicit client credentials are built from the configuration on each call.
                    // The explicit ones come from `getExplicitClientInfo`, which may return null.
                    IMPLICIT -> ClientInfo().apply {
                        client_id = authConfig.implicitConfiguration?.clientId
                        client_secret = authConfig.implicitConfiguration?.clientSecret
                    }
                    EXPLICIT -> getExplicitClientInfo()
                }

                // Without client info the token cannot be refreshed, so a full authentication is started
                if (client == null || client.isEmpty()) {
                    when (method) {
                        EXPLICIT -> authenticateExplicitly(authenticationValues, authenticationPresentationCallback, authenticationCallback)
                        IMPLICIT -> authenticateImplicitly(authenticationValues, authenticationCallback)
                    }
                } else {
                    log("Refreshing token")
                    // Client credentials are present, so the refresh token is exchanged instead of
                    // starting a full flow.
                    refreshToken(authenticationValues, client, method, authenticationCallback)
                }
            }
            else -> when (method) {
                EXPLICIT -> authenticateExplicitly(authenticationValues, authenticationPresentationCallback, authenticationCallback)
                IMPLICIT -> authenticateImplicitly(authenticationValues, authenticationCallback)
            }
        }
    }

    /**
     * Wraps `authenticate` so that each subscription starts a new attempt, emits one `(result,
     * values)` pair and completes. No presentation callback is passed, so an explicit attempt that
     * needs the login fragment ends with `ERROR`. On errors the values in the pair can be null.
     */
    fun authenticateInBackground(
            method: AuthenticationMethod,
            authenticationValues: AuthenticationValues
    ): Observable<Pair<AuthenticationResult, AuthenticationValues?>> {
        log("Authenticating in background...")
        return Observable
                .create<Pair<AuthenticationResult, AuthenticationValues?>> { emitter ->
                    authenticate(method, authenticationValues, { values, result ->
                        emitter.onNext(Pair(result, values))
                        emitter.onComplete()
                    }, null)
                }
    }

    /**
     * Uses the authorization code already in the values, or obtains one through
     * `implicitProvider`, then exchanges it for tokens with the implicit client credentials.
     */
    private fun authenticateImplicitly(
            authenticationValues: AuthenticationValues,
            authenticationCallback: (values: AuthenticationValues?, result: AuthenticationResult) -> Unit
    ) {
        compositeDisposable.add(
                (if (authenticationValues.authorizationCode.isNullOrBlank()) {
                    // The `!!` relies on the `check` in `authenticate` having confirmed the
                    // implicit configuration exists.
                    implicitProvider.authorize(authConfig.implicitConfiguration!!)
                } else {
                    Observable.just(authenticationValues.authorizationCode)
                })
                        .flatMap { authorizationCode ->
                            tokenProvider.fetchToken(
                                    authorizationCode,
                                    ClientInfo().apply {
                                        client_id = authConfig.implicitConfiguration?.clientId;
                                        client_secret = authConfig.implicitConfiguration?.clientSecret
                                    }, IMPLICIT
                            ).map { it.toAuthenticationValues(authenticationValues.userId) }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    authenticationCallback.invoke(null, ERROR)
                                    log("Authentication failed - unknown error")
                                },
                                onNext = { values ->
                                    when {
                                        // If a token came back but is not valid, the result is
                                        // `INVALID_TOKEN`. If no token came back at all, the
                                        // result is `ERROR`.
                                        values.isValidToken() -> {
                                            authenticationCallback.invoke(values, SUCCESS)
                                            log("Authentication successful")
                                        }
                                        values.hasToken() -> {
                                            authenticationCallback.invoke(values, INVALID_TOKEN)
                                            log("Authentication failed - invalid implicit token")
                                        }
                                        else -> {
                                            authenticationCallback.invoke(values, ERROR)
                                            log("Authentication failed - unknown error")
                                        }
                                    }
                                }
                        )
        )
    }

    /**
     * Registers the client first, then exchanges a code for tokens when both client info and a
     * non-blank code exist. Otherwise it passes the values through unchanged. Example: a first
     * call without a code passes through, its token is not valid, and the fragment is shown. The
     * fragment's code then re-enters here, and this time the code is exchanged.
     */
    private fun authenticateExplicitly(
            authenticationValues: AuthenticationValues,
            authenticationPresentationCallback: ((fragment: Fragment) -> Unit)?,
            authenticationCallback: (values: AuthenticationValues?, result: AuthenticationResult) -> Unit
    ) {
        compositeDisposable.add(
                registrationProvider.register()
                        .map { result ->
                            when (result) {
                                is RegistrationResult.Success -> authenticationValues
                                // Throwing inside `map` turns both registration failures into
                                // `onError`, so the caller gets `ERROR` with null values.
                                RegistrationResult.InvalidClientIdAndSecret,
                                RegistrationResult.InvalidChallengeOrIdentifier -> throw ClientRegistrationFailedException
                            }
                        }
                        .flatMap { values ->
                            getExplicitClientInfo()
                                    ?.takeIf { !values.authorizationCode.isNullOrBlank() }
                                    ?.let {
                                        tokenProvider.fetchToken(values.authorizationCode!!, it, EXPLICIT)
                                                .map { tokenResponse -> tokenResponse.toAuthenticationValues(values.userId) }
                                    } ?: Observable.just(values)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = { authenticationCallback.invoke(null, ERROR) },
                                onNext = { values ->
                                    when {
                                        values.isValidToken() -> {
                                            authenticationCallback.invoke(values, SUCCESS)
                                            log("Authentication succesfull")
                                        }
                                        // A valid token is missing and there is no way to show the
                                        // login fragment, so the attempt ends with `ERROR` and the
                                        // unchanged values.
                                        authenticationPresentationCallback == null -> {
                                            authenticationCallback.invoke(values, ERROR)
                                            log("Authentication failed - presentation callback needed, but not provided")
                                        }
                                        else -> {
                                            log("Presenting authentication fragment")
                                            presentAuthenticationFragment(values, authenticationCallback, authenticationPresentationCallback)
                                        }
                                    }
                                }
                        )
        )
    }

    /**
     * Precondition: `refreshToken` must be non-null. The `!!` throws before any subscription is
     * added to the container.
     */
    private fun refreshToken(
            authenticationValues: AuthenticationValues,
            clientInfo: ClientInfo,
            method: AuthenticationMethod,
            authenticationCallback: (values: AuthenticationValues?, result: AuthenticationResult) -> Unit
    ) {
        compositeDisposable.add(
                tokenProvider
                        .refreshToken(authenticationValues.refreshToken!!, clientInfo, method)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    log("Token refresh failed - $it")
                                    authenticationCallback.invoke(authenticationValues, ERROR)
                                    clearAuthenticationValues(authenticationValues.userId)
                                },
                                onNext = { tokens ->
                                    val values = tokens.toAuthenticationValues(authenticationValues.userId)
                                    authenticationCallback.invoke(
                                            values,
                                            if (values.isValidToken()) {
                                                log("Authentication successful - token refreshed")
                                                SUCCESS
                                            } else {
                                                log("Token refresh failed")
                                                INVALID_TOKEN
                                            }
                                    )
                                }
                        )
        )
    }

    /**
     * Throws `IllegalStateException` if the explicit configuration or the explicit client id is
     * missing. Otherwise it builds the authorization URL from both and gives the fragment to the
     * caller to display. The fragment reports back through the lambda.
     */
    private fun presentAuthenticationFragment(
            authValues: AuthenticationValues,
            authenticationCallback: (values: AuthenticationValues?, result: AuthenticationResult) -> Unit,
            authenticationPresentationCallback: (fragment: Fragment) -> Unit
    ) {
        val configuration = authConfig.explicitConfiguration ?: throw IllegalStateException(
                "Explicit authentication configuration is null"
        )

        val clientId = getExplicitClientInfo()?.client_id ?: throw IllegalStateException("Client id is null")

        authenticationPresentationCallback.invoke(AuthenticationFragment.getInstance(
                AuthorizationUrlBuilder.buildExplicitAuthorizationUrl(configuration, clientId),
                authConfig.explicitConfiguration!!.redirectUrlString,
                { result ->
                    when (result) {
                        is AuthenticationFragmentResult.Success -> {
                            // A blank code is treated as a failed login. The values from before
                            // the fragment are returned with `INVALID_TOKEN`.
                            if (result.authorizationCode.isNotBlank()) {
                                log("Authorization code successfully retrieved")
                                // Re-enters authenticate with the new code, so connectivity and
                                // registration run again before the code is exchanged for a token.
                                // The old tokens are dropped, so an expired one is not refreshed
                                // in place of the exchange.
                                authenticate(
                                        EXPLICIT,
                                        authValues.copy(authorizationCode = result.authorizationCode,
                                                accessToken = null, refreshToken = null),
                                        authenticationCallback,
                                        authenticationPresentationCallback
                                )
                            } else {
                                log("Authentication failed - invalid authorization code retrieved from authentication fragment")
                                authenticationCallback.invoke(authValues, INVALID_TOKEN)
                            }
                        }
                        is AuthenticationFragmentResult.Cancel -> {
                            log("Authentication failed - canceled")
                            authenticationCallback.invoke(authValues, AuthenticationResult.CANCEL)
                        }
                        else -> {
                            log("Authentication failed - unknown error")
                            authenticationCallback.invoke(authValues, ERROR)
                        }
                    }
                }
        ))
    }

    /**
     * Returns a stored msisdn at once, without a request. Otherwise it fetches the user info with
     * the implicit method on the io scheduler, stores it and emits the number. Either path emits
     * at most one value.
     */
    fun getMsisdn(authenticationValues: AuthenticationValues): Observable<String> {
        val userId = authenticationValues.userId
        // The store lookup happens when `getMsisdn` is called, not when the returned Observable is
        // subscribed.
        val preExistingUserCellPhoneNumber = getUserInfo(userId)?.msisdn

        return if (!preExistingUserCellPhoneNumber.isNullOrBlank()) {
            Observable.just(preExistingUserCellPhoneNumber)
        } else {
            Observable.create<String> { emitter ->
                when {
                    // A request is made only with a valid token. Otherwise the stream fails with
                    // "Invalid token provided".
                    authenticationValues.isValidToken() -> {
                        val userInfo = apiManager.fetchUserInfo(IMPLICIT, authenticationValues)
                        val cellPhoneNumber = userInfo?.msisdn

                        // A null user info or a null or blank number fails the stream, and nothing
                        // is stored.
                        if (cellPhoneNumber.isNullOrBlank()) {
                            emitter.onError(IllegalStateException("Fetching msisdn failed"))
                        } else {
                            // `userInfo` cannot be null here, because a non-blank number was read
                            // from it.
                            storeUserInfo(userId, userInfo!!)

                            emitter.onNext(cellPhoneNumber)
                            emitter.onComplete()
                        }
                    }
                    else -> emitter.onError(IllegalStateException("Invalid token provided"))
                }
            }.subscribeOn(Schedulers.io())
        }
    }

    /**
     * Disposes every pending flow, so their callbacks no longer fire. The manager can still start
     * new flows afterwards.
     */
    fun onAppLeaveForeground() = compositeDisposable.clear()

    private fun log(message: String) {
        if (loggingEnabled) {
            Log.d(TAG, message)
        }
    }
}
