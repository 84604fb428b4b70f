/*
 * Persists authenticated users, client info and per-user info as Gson JSON in private
 * SharedPreferences. All users live in one delimited string under KEY_USERS. Each read re-parses
 * that string into User records, and storeUser and removeUser rebuild and rewrite the whole list
 * under the instance lock. Users match by id alone, and storing an active user demotes the earlier
 * one. Clearing a user also deletes its user info entry.
 */
package co.selrania.android.proximus.auth.datastore

import android.content.Context

import androidx.core.content.edit

import co.selrania.android.proximus.auth.core.enums.AuthenticationMethod
import co.selrania.android.proximus.auth.core.model.AuthenticationValues
import co.selrania.android.proximus.auth.core.model.ClientInfo
import co.selrania.android.proximus.auth.core.model.UserInfo

import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

/**
 * Name of the private SharedPreferences file that backs every key below.
 */
internal const val PROXIMUS_CONNECT_DATA_STORE_NAME = "proximus_connect_datastore"
internal const val KEY_USERS = "users"
internal const val KEY_CLIENT_INFO = "ci"
internal const val KEY_USER_INFO = "user_info_"
/**
 * Separator between serialized users; it must not occur inside a user's JSON, or splitting would
 * cut one record into unparseable pieces.
 */
internal const val DELIMITER_USERS = ";:;:;"

internal class AuthenticationDataStore(
    context: Context,
) : IAuthenticationDataStore {

    private val dataStore = DataStore(
        context = context,
        sharedPreferences = context.getSharedPreferences(PROXIMUS_CONNECT_DATA_STORE_NAME, Context.MODE_PRIVATE)
    )
    private val gson = GsonBuilder().create()

    private data class User(
        val id: String,
        val values: AuthenticationValues,
        val method: AuthenticationMethod,
        val isActive: Boolean
    ) {
        // Users are identified by their id only
        override fun equals(other: Any?): Boolean {
            // Since identity ignores values, method and isActive, contains and remove in storeUser
            // find the old entry for an id even when its other fields differ.
            return id == (other as? User)?.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    /**
     * Re-parsed on every access; entries that fail to parse are dropped, and null means KEY_USERS
     * is absent.
     */
    private val users: List<User>?
        get() = dataStore.getString(KEY_USERS, null)?.split(DELIMITER_USERS)?.mapNotNull { userString -> deserialize<User>(userString) }

    @Synchronized
    private fun storeUsers(users: List<User>) {
        // Users whose serialization fails are left out, so fewer records can be stored than were
        // passed in.
        val serializedUsers = users.mapNotNull { user -> serialize(user) }.joinToString(DELIMITER_USERS)
        dataStore.edit {
            putString(KEY_USERS, serializedUsers)
        }
    }

    private fun getUser(id: String): User? {
        return users?.firstOrNull { it.id == id }
    }

    private fun getActiveUser(): User? {
        // Falls back to the first stored user when none is flagged active.
        return users?.firstOrNull { it.isActive } ?: users?.firstOrNull()
    }

    @Synchronized
    private fun storeUser(user: User) {
        val workingList = users?.toMutableList() ?: mutableListOf()
        // Drops any entry with the same id, so storing again replaces it rather than duplicating
        // it.
        if (workingList.contains(user)) {
            workingList.remove(user)
        }
        // Demotes the previously active user and moves it to the end. Example: [A active, B] plus
        // C active gives [B, A inactive, C active].
        if (user.isActive) {
            workingList.firstOrNull { it.isActive }?.let { previousActiveUser ->
                workingList.remove(previousActiveUser)
                workingList.add(previousActiveUser.copy(isActive = false))
            }
        }
        workingList.add(user)
        storeUsers(workingList)
    }

    @Synchronized
    private fun removeUser(id: String) {
        val currentUsers = users ?: return
        val workingList = currentUsers.toMutableList()
        // An unknown id leaves storage untouched.
        workingList.firstOrNull { it.id == id }?.let { toBeDeleted ->
            workingList.remove(toBeDeleted)
            // Removing the last user deletes the key instead of storing an empty string.
            if (workingList.isEmpty()) {
                dataStore.edit {
                    remove(KEY_USERS)
                }
            } else {
                storeUsers(workingList)
            }
        }
    }

    override fun getAuthenticationValues(uId: String): AuthenticationValues? {
        return getUser(uId)?.values
    }

    override fun storeAuthenticationValues(
        values: AuthenticationValues,
        method: AuthenticationMethod,
        isActiveUser: Boolean,
    ) {
        storeUser(
            user = User(
                id = values.userId,
                values = values,
                method = method,
                isActive = isActiveUser,
            )
        )
    }

    override fun clearAuthenticationValues(uId: String) {
        removeUser(uId)
        // Runs even when no user with that id was stored.
        removeUserInfo(uId)
    }

    override fun getActiveAuthenticationValues(): AuthenticationValues? {
        return getActiveUser()?.values
    }

    override fun getImplicitAuthenticationValues(): AuthenticationValues? {
        // Picks the first IMPLICIT user whether or not it is active.
        return users?.firstOrNull { it.method == AuthenticationMethod.IMPLICIT }?.values
    }

    override fun getActiveAuthenticationMethod(): AuthenticationMethod? {
        return getActiveUser()?.method
    }

    override fun getExplicitClientInfo(): ClientInfo? {
        return dataStore.getString(KEY_CLIENT_INFO, null)?.let { deserialize<ClientInfo>(it) }
    }

    @Synchronized
    override fun storeExplicitClientInfo(clientInfo: ClientInfo) {
        serialize(clientInfo)?.let { safeSerializedString ->
            dataStore.edit {
                putString(KEY_CLIENT_INFO, safeSerializedString)
            }
        }
    }

    override fun getUserInfo(uId: String): UserInfo? {
        return dataStore.getString(getUserInfoKey(uId), null)?.let { deserialize<UserInfo>(it) }
    }

    @Synchronized
    override fun storeUserInfo(uId: String, userInfo: UserInfo) {
        val key = getUserInfoKey(uId)
        serialize(userInfo)?.let { safeSerializedString ->
            dataStore.edit {
                putString(key, safeSerializedString)
            }
        }
    }

    private fun removeUserInfo(uId: String) {
        dataStore.edit {
            remove(getUserInfoKey(uId))
        }
    }


    private fun getUserInfoKey(uId: String): String {
        // Example: uId "42" gives the key "user_info_42".
        return KEY_USER_INFO + uId
    }

    /**
     * Reified so T::class.java reaches Gson; only syntax errors become null.
     */
    private inline fun <reified T> deserialize(json: String): T? {
        return try {
            gson.fromJson(json, T::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /**
     * An I/O error while writing JSON becomes null, and each caller then skips that item.
     */
    private fun <T> serialize(item: T): String? {
        return try {
            gson.toJson(item)
        } catch (e: JsonIOException) {
            null
        }
    }
}
