package co.selrania.proximusevms.core.authentication

internal const val AUTHORIZATION = "Authorization"

/**
 * Token "abc" yields "Bearer abc"; the interceptor only passes non-blank tokens.
 */
internal fun getAuthorizationHeaderValue(accessToken: String?) = "Bearer $accessToken"
