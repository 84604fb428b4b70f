package co.selrania.android.proximus.auth.datastore

import co.selrania.android.proximus.auth.core.model.ClientInfo
import co.selrania.android.proximus.auth.core.model.UserInfo

/**
 * Module-only storage for client info and for per-user info, each kept as separate JSON values.
 */
interface AuthenticationDataStoreInternal {
    /**
     * Retrieve explicit client information
     */
    fun getExplicitClientInfo(): ClientInfo?

    /**
     * Store explicit client information
     */
    fun storeExplicitClientInfo(clientInfo: ClientInfo)

    /**
     * Retrieve user information for a specific user
     */
    fun getUserInfo(uId: String): UserInfo?

    /**
     * Store user information for a specific user
     */
    fun storeUserInfo(uId: String, userInfo: UserInfo)
}
