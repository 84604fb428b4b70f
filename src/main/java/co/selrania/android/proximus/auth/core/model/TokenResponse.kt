package co.selrania.android.proximus.auth.core.model

/**
 * What the token endpoint answered: the tokens and their absolute expiry (epoch milliseconds), or
 * only the HTTP status when it refused.
 */
class TokenResponse {
    var refresh_token: String? = null
    var access_token: String? = null
    var expires_at: Long? = null
    var code: Int? = null

    fun hasTokens(): Boolean = !access_token.isNullOrBlank() && !refresh_token.isNullOrBlank()

    fun toAuthenticationValues(userId: String): AuthenticationValues = AuthenticationValues(
        userId = userId,
        accessToken = access_token,
        refreshToken = refresh_token,
        accessTokenFetchDateMillis = System.currentTimeMillis(),
        accessTokenExpirationDateMillis = expires_at
    )
}
