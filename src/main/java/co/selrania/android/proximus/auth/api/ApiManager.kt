package co.selrania.android.proximus.auth.api

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.model.AuthenticationConfiguration
import co.selrania.android.proximus.auth.core.model.AuthenticationValues
import co.selrania.android.proximus.auth.core.model.Challenge
import co.selrania.android.proximus.auth.core.model.ClientInfo
import co.selrania.android.proximus.auth.core.model.ImplicitAuthenticationConfiguration
import co.selrania.android.proximus.auth.core.model.TokenResponse
import co.selrania.android.proximus.auth.core.model.UserInfo
import co.selrania.android.proximus.auth.registration.OCRA
import co.selrania.android.proximus.auth.utils.AuthorizationUrlBuilder

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.IOException

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Makes the HTTP calls for each login step. Each public call returns null when it cannot be made
 * or when it fails, instead of throwing.
 */
class ApiManager(private val authConfig: AuthenticationConfiguration, private val okHttpClient: OkHttpClient) {

    /**
     * Created on first use and shared by all calls that parse JSON with it.
     */
    val gson: Gson by lazy {
        GsonBuilder().create()
    }

    /**
     * Get a new (one-time only) unique identifier (=challenge)
     *
     * @return challenge if successful, else null
     */
    fun getChallenge(): Challenge? {
        // The challenge step only exists for the explicit flow; without that configuration there
        // is nothing to call.
        if (authConfig.explicitConfiguration == null) {
            return null
        }

        val request = addAppInfoHeaders(Request.Builder().url(authConfig.explicitConfiguration.baseUrlString + "/oauth/client/challenge"), authConfig)
                .addHeader("Accept", "application/json")
                .build()

        // Catches every Exception, so parse errors in Challenge.from also end up as null.
        try {
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                // string() consumes the body, so it is read once before the response is closed.
                val responseBody = response.body().string()
                response.close()
                return Challenge.from(gson, responseBody)
            }
            response.close()
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Post OCRA generated 'proof of possession' accross a challenge identifier (generated/received in the step before) for this client.
     *
     * @param challenge   the challenge, with its identifier and optional time reference
     * @return  client info containing client id/secret if successful, else null
     */
    @Suppress("MagicNumber")
    fun postOcraResponse(challenge: Challenge): ClientInfo? {

        if (authConfig.explicitConfiguration == null) {
            return null
        }

        val request = addAppInfoHeaders(Request.Builder().url(authConfig.explicitConfiguration.baseUrlString + "/oauth/client/response"), authConfig)
                .addHeader("Accept", "application/json").addHeader("Content-Type", "application/x-www-form-urlencoded")
                .post(FormBody.Builder()
                        .add("identifier", challenge.identifier)
                        .add("response", OCRA.generateOCRA(authConfig.explicitConfiguration.ocraSuit, authConfig.explicitConfiguration.ocraSecret, "", challenge.challenge, "", "", if (challenge.timereference != null) OCRA.getTimeReference(challenge.timereference) else OCRA.getTimeReference()))
                        .add("device_name", Build.BRAND + " " + Build.MODEL).build())
                .build()

        // Only IOException is caught here, so exceptions thrown by ClientInfo.from propagate to
        // the caller.
        try {
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body().string()
                response.close()
                return ClientInfo.from(gson, responseBody)
            }
            response.close()
        } catch (e: IOException) {
        }
        return null
    }

    /**
     * Get an authorization code, via an OAuth 2.0 Implicit Authorization call
     *
     * @param implicitConfig    needed for its redirect_uri and the rest of the URL parameters
     * @return  the authorizationCode if the call is successful, else null
     */
    fun getAuthorizationCode(implicitConfig: ImplicitAuthenticationConfiguration): String? {
        val implicitUrl = AuthorizationUrlBuilder.buildImplicitAuthorizationUrl(implicitConfig)

        var authorizationCode: String? = null
        val request = Request.Builder().url(implicitUrl).build()
        // A network interceptor sees every redirect hop, not just the final response. That lets
        // the code be read from the Location header of the hop that targets the redirect URI.
        val client = okHttpClient.newBuilder()
                .addNetworkInterceptor { chain ->
                    val response = chain.proceed(chain.request())
                    // check if it redirects
                    val location = response.header("Location")
                    // This is a prefix match. If several hops match, the last one wins.
                    if (location != null && location.startsWith(implicitConfig.redirectUrlString)) {
                        authorizationCode = Uri.parse(location).getQueryParameter("code")
                    }
                    response
                }
                .build()
        try {
            // The final response is only closed. If an IOException happens after a matching hop,
            // the code already captured is still returned.
            client.newCall(request).execute().close()
        } catch (e: IOException) {
        }
        return authorizationCode
    }

    /**
     * Fetch a refresh token and access token, from an authorization code
     * The Basic Authentication field in the header is set with the clientInfo.client_id + ":" + clientInfo.client_secret
     *
     * @param clientInfo        the needed client id and secret for the Basic Authentication
     * @param authorizationCode the ingredient for the payload
     * @return tokenResponse that contains refresh and access token
     */
    fun fetchToken(clientInfo: ClientInfo, authorizationCode: String, method: AuthenticationMethod): TokenResponse? {
        // && binds tighter than ||, so this reads: empty input, or the chosen method's
        // configuration is missing. Passing this check keeps the !! in getBaseAndRedirectUrl from
        // throwing.
        if (TextUtils.isEmpty(authorizationCode) || method == AuthenticationMethod.IMPLICIT && authConfig.implicitConfiguration == null || method == AuthenticationMethod.EXPLICIT && authConfig.explicitConfiguration == null) {
            // can't do this call
            return null
        }

        val baseAndRedirectUrl = getBaseAndRedirectUrl(method, authConfig)

        // addEncoded sends the values as given, without percent-encoding, so they must already be
        // form-safe. The code arrives decoded from the redirect, so add encodes it.
        val formBuilder = FormBody.Builder()
                .addEncoded("grant_type", "authorization_code")
                .add("code", authorizationCode)
                .addEncoded("redirect_uri", baseAndRedirectUrl.second)
                .build()

        return getTokenFromServer(clientInfo, formBuilder, baseAndRedirectUrl.first, method)
    }

    /**
     * Fetch a new refresh token and access token, from a refresh token
     * The Basic Authentication field in the header is set with the clientInfo.client_id + ":" + clientInfo.client_secret
     *
     * @param clientInfo     the needed client id and secret for the Basic Authentication
     * @param refreshToken the ingredient for the payload
     * @return tokenResponse that contains refresh and access token
     */
    fun refreshToken(clientInfo: ClientInfo, refreshToken: String, method: AuthenticationMethod): TokenResponse? {
        if (TextUtils.isEmpty(refreshToken) || method == AuthenticationMethod.IMPLICIT && authConfig.implicitConfiguration == null || method == AuthenticationMethod.EXPLICIT && authConfig.explicitConfiguration == null) {
            // can't do this call
            return null
        }

        val baseAndRedirectUrl = getBaseAndRedirectUrl(method, authConfig)

        val formBuilder = FormBody.Builder()
                .addEncoded("grant_type", "refresh_token")
                .addEncoded("refresh_token", refreshToken)
                .addEncoded("redirect_uri", baseAndRedirectUrl.second)
                .build()

        return getTokenFromServer(clientInfo, formBuilder, baseAndRedirectUrl.first, method)
    }

    /**
     * Precondition: the configuration for the chosen method is non-null. Otherwise !! throws
     * NullPointerException.
     */
    private fun getBaseAndRedirectUrl(method: AuthenticationMethod, config: AuthenticationConfiguration): Pair<String, String> {
        return when (method) {
            AuthenticationMethod.IMPLICIT -> config.implicitConfiguration!!.baseUrlString to config.implicitConfiguration.redirectUrlString
            AuthenticationMethod.EXPLICIT -> config.explicitConfiguration!!.baseUrlString to config.explicitConfiguration.redirectUrlString
        }
    }

    private fun getTokenFromServer(clientInfo: ClientInfo, form: RequestBody,
                                   baseUrlString: String,
                                   method: AuthenticationMethod): TokenResponse? {

        // For example, client_id "a" and secret "b" give "a:b", which becomes "YTpi". NO_WRAP
        // keeps line breaks out of the header value.
        val encodedClientIdAndSecret = Base64.encodeToString((clientInfo.client_id + ":" + clientInfo.client_secret).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        val path = if (method == AuthenticationMethod.IMPLICIT) "/auth/oauth2/access_token" else "/oauth/token"

        val request = addAppInfoHeaders(Request.Builder().url(baseUrlString + path), authConfig)
                .addHeader("Authorization", "Basic " + encodedClientIdAndSecret)
                .addHeader("Content-Type", "application/x-www-form-urlencoded").post(form)
                .build()

        try {
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body().string()
                response.close()
                val jsonResponse = JSONObject(responseBody)
                val refreshToken = jsonResponse.getString("refresh_token")
                val accessToken = jsonResponse.getString("access_token")
                // A missing "refresh_token", "access_token" or "expires_in" throws JSONException,
                // and the method returns null.
                val expiresIn = jsonResponse.getInt("expires_in").toLong()
                // expires_in is in seconds and is made absolute in milliseconds. For example, 3600
                // gives now + 3,600,000. The value is widened to Long first, so the multiply
                // cannot overflow Int.
                val expiresAt = System.currentTimeMillis() + expiresIn * 1000

                val tokenResponse = TokenResponse()
                tokenResponse.refresh_token = refreshToken
                tokenResponse.access_token = accessToken
                tokenResponse.expires_at = expiresAt
                tokenResponse.code = response.code()

                return tokenResponse
            } else {
                // A non-2xx status still yields a TokenResponse that holds only the status code.
                // Null therefore means a network or parse failure, not a rejection by the server.
                val tokenResponse = TokenResponse()
                tokenResponse.code = response.code()
                response.close()
                return tokenResponse
            }
        } catch (e: IOException) {
        } catch (e: JSONException) {
        }

        return null
    }

    /**
     * Fetch the user info
     * The Bearer Authentication value in the header is set with the authValues.accessToken
     *
     * @param method     selects the configuration whose base URL is used
     * @param authValues the needed access token for the Bearer Authentication
     * @return userInfo
     */
    fun fetchUserInfo(method: AuthenticationMethod, authValues: AuthenticationValues): UserInfo? {
        // There is no configuration check here, so a missing configuration for the method throws
        // NullPointerException.
        val request = Request.Builder()
                .url(when (method) {
                    AuthenticationMethod.IMPLICIT -> authConfig.implicitConfiguration!!.baseUrlString + "/auth/oauth2/userinfo"
                    AuthenticationMethod.EXPLICIT -> authConfig.explicitConfiguration!!.baseUrlString + "/auth/user"
                })
                .header("Authorization", "Bearer " + authValues.accessToken)
                .build()

        try {
            // Only a successful response is parsed; an error status gives null.
            val response = okHttpClient.newCall(request).execute()
            val responseBody = response.body()
            val userInfo = if (response.isSuccessful) gson.fromJson(responseBody.string(), UserInfo::class.java) else null
            responseBody.close()
            return userInfo
        } catch (e: IOException) {
        } catch (e: JsonSyntaxException) {
        }
        return null
    }

    /**
     * Adds the headers to the builder it was given and returns the same builder for chaining.
     */
    private fun addAppInfoHeaders(builder: Request.Builder, authConfig: AuthenticationConfiguration): Request.Builder {
        builder.addHeader("X-Onegini-App-Platform", authConfig.appPlatform)
                .addHeader("X-Onegini-App-Identifier", authConfig.appIdentifier)
                .addHeader("X-Onegini-App-Version", authConfig.appVersion)
        return builder
    }

}
