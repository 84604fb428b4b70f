/*
 * Names two authentication modes, implicit and explicit; the constants carry no data.
 */
package co.selrania.android.proximus.auth.core.enums

enum class AuthenticationMethod {
    IMPLICIT,
    EXPLICIT
}
