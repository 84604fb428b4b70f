package co.selrania.android.proximus.auth.datastore

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.model.AuthenticationValues

/**
 * Authentication storage exposed outside the module. It keeps values per user id and tracks one
 * active user, and it resolves the active user to the first stored one when none is flagged.
 */
interface AuthenticationDataStoreExternal {

    /**
     * Retrieve the authentication values for a specific user
     */
    fun getAuthenticationValues(uId: String): AuthenticationValues?

    /**
     * Store authentication values for a specific user
     */
    fun storeAuthenticationValues(
        values: AuthenticationValues,
        method: AuthenticationMethod,
        isActiveUser: Boolean,
    )

    /**
     * Remove authentication values for a specific user
     */
    fun clearAuthenticationValues(uId: String)

    /**
     * Retrieve the authentication values for the active authenticated user.
     */
    fun getActiveAuthenticationValues(): AuthenticationValues?

    /**
     * Retrieve the authentication values for an implicitly authenticated user.
     */
    fun getImplicitAuthenticationValues(): AuthenticationValues?

    /**
     * Retrieve the authentication method for the active authenticated user.
     */
    fun getActiveAuthenticationMethod(): AuthenticationMethod?
}
