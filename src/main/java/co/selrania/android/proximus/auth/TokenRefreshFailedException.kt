/*
 * A single shared error that TokenProvider emits when refreshing a token gives nothing usable.
 */
package co.selrania.android.proximus.auth

object TokenRefreshFailedException : Exception("Refreshing the token failed")
