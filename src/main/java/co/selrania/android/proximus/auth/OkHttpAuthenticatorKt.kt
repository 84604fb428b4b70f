package co.selrania.android.proximus.auth

internal const val AUTHORIZATION = "Authorization"

/**
 * Example: token "abc" gives "Bearer abc".
 */
internal fun getAuthorizationHeaderValue(token: String?) = "Bearer $token"
