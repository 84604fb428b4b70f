package co.selrania.android.proximus.auth.datastore

internal const val PROXIMUS_CONNECT_DATA_STORE_NAME = "proximus_connect_datastore"
internal const val KEY_USERS = "users"
internal const val KEY_CLIENT_INFO = "ci"
/**
 * The user id is appended to form each user-info key.
 */
internal const val KEY_USER_INFO = "user_info_"
/**
 * Separates the serialized users inside the single KEY_USERS value.
 */
internal const val DELIMITER_USERS = ";:;:;"
