/*
 * Six outcome codes: one success value and five other outcomes, cancellation among them.
 */
package co.selrania.android.proximus.auth.core.enums

enum class AuthenticationResult {
    SUCCESS,
    INVALID_TOKEN,
    NO_INTERNET,
    DELETED_USER,
    ERROR,
    CANCEL
}
