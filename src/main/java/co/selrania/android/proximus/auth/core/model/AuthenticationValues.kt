/*
 * A Serializable holder for a user id, with an optional authorization code, tokens and token
 * timestamps, plus two checks on the tokens.
 */
package co.selrania.android.proximus.auth.core.model

import android.text.TextUtils
import java.io.Serializable

data class AuthenticationValues @JvmOverloads constructor(
    val userId: String,
    val authorizationCode: String? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val accessTokenFetchDateMillis: Long? = null,
    val accessTokenExpirationDateMillis: Long? = null
) : Serializable {

    /**
     * True only if the expiry is later than now and both tokens are non-empty. A null expiry
     * counts as 0, so it never passes. For example, an expiry 1000 ms ahead passes.
     */
    fun isValidToken(): Boolean = (accessTokenExpirationDateMillis
        ?: 0L) > System.currentTimeMillis()
            && !TextUtils.isEmpty(accessToken)
            && !TextUtils.isEmpty(refreshToken)

    /**
     * Unlike isValidToken, this ignores expiry and rejects tokens made only of whitespace.
     */
    fun hasToken(): Boolean = accessToken?.isNotBlank() == true && refreshToken?.isNotBlank() == true
}
