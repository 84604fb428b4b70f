/*
 * Exception with the fixed message "Authentication failed", delivered through onError whenever
 * explicit authentication returns any result other than SUCCESS.
 */
package co.selrania.proximusevms.core.authentication

class AuthenticationException()
    : Exception("Authentication failed") {
}
