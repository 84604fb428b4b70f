package co.selrania.proximusevms.core.authentication

import android.support.v4.app.Fragment
import co.selrania.android.proximus.auth.AuthenticationManager
import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.enums.AuthenticationResult
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration
import co.selrania.android.proximus.auth.core.model.AuthenticationValues
import co.selrania.android.proximus.auth.core.model.UserInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Single

/**
 * User id given to AuthenticationValues created when none are active.
 */
internal const val USER_ID = "0"

/**
 * Authentication service
 * Starts the explicit authentication flow and emits the authenticationValues once the user has authenticated
 *
 */

class AuthenticationService(
        private val authenticationManager: AuthenticationManager,
        private val authConfig: AuthenticationConfiguration,
        private val okHttpClient: OkHttpClient) {

    /**
     * Built on first use, only by fetchUserInfo.
     */
    private val gson: Gson by lazy { GsonBuilder().create() }

    /**
     * Start authentication when subscribed
     * Call the presentationCallback with the fragment you want to display when the user needs to login
     *
     * @param presentationCallback Call this callback which contains the fragment you want to display when the user needs to login
     * @return Rx single which returns the AuthenticationValues if authentication was successful
     */
    fun authenticate(presentationCallback: (fragment : Fragment) -> Unit): Single<AuthenticationValues> {
        // Without active values, the flow starts from new AuthenticationValues keyed by USER_ID.
        val authenticationValues = authenticationManager.getActiveAuthenticationValues() ?: AuthenticationValues(USER_ID)

        // Nothing runs until subscription; each subscription starts a separate explicit flow.
        return Single.create { subscriber ->
            authenticationManager.authenticate(AuthenticationMethod.EXPLICIT,
                    authenticationValues,
                    { values, result ->

                        when (result) {
                        AuthenticationResult.SUCCESS -> {
                            // On SUCCESS with null values nothing is stored, yet null is still
                            // emitted.
                            if (values != null) {
                                /* store authentication values */
                                authenticationManager.storeAuthenticationValues(values, AuthenticationMethod.EXPLICIT, true)
                            }

                            subscriber.onSuccess(values)
                        }
                        else -> {
                            // Every result other than SUCCESS becomes the same exception.
                            subscriber.onError(AuthenticationException())
                        }
                    }
                    }, { fragment ->
                presentationCallback(fragment)
            })
        }
    }

    /**
     * Fetch additional user info given the specified authentication values
     *
     * @return RX single that contains the UserInfo when the request was successful
     */
    fun fetchUserInfo(authValues: AuthenticationValues): Single<UserInfo> {
        // execute() blocks the subscribing thread, so subscribe off the Android main thread.
        return Single.create { subscriber ->
            val url = "${authConfig.explicitConfiguration!!.baseUrlString}/oauth/userinfo"

            val request = Request.Builder()
                    .url(url)
                    .header("Authorization", "Bearer ${authValues.accessToken}")
                    .header("Accept", "application/json")
                    .build()

            // Network failures, an error status and JSON parsing failures are delivered through
            // onError instead of being thrown.
            try {
                val response = okHttpClient.newCall(request).execute()
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("Fetching user info failed: ${response.code()}")
                }

                /* Parse response to UserInfo */
                val userInfo : UserInfo = gson.fromJson(response.body().string(), UserInfo::class.java)

                response.body().close()
                subscriber.onSuccess(userInfo)
            } catch (ex: Exception) {
                subscriber.onError(ex)
            }
        }
    }
}
