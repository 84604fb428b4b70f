/*
 * Keeps two preference-backed values in memory. Each value is read once at construction and
 * written through on every assignment. User info is stored as Gson JSON in the default
 * preferences. The first-startup flag lives in the separate app-config preferences.
 */
package co.selrania.proximusevms.core

import android.content.SharedPreferences
import co.selrania.android.proximus.auth.core.model.UserInfo
import co.selrania.proximusevms.di.ApplicationModule
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class SharedPrefsUtil @Inject constructor(
        @Named(ApplicationModule.DEFAULT_SHARED_PREF_NAME) private val defaultSharedPrefs: SharedPreferences,
        @Named(ApplicationModule.APP_CONFIG_SHARED_PREF_NAME) private val appConfigSharedPrefs: SharedPreferences,
        private val gson: Gson) {

    companion object {
        private const val PREF_KEY_USER_INFO = "KEY_USER_INFO"
        private const val PREF_KEY_FIRST_STARTUP = "first_startup"
    }

    /**
     * A missing key gives a null string, which Gson turns into a null UserInfo.
     */
    var userInfo: UserInfo? = gson.fromJson(defaultSharedPrefs.getString(PREF_KEY_USER_INFO, null), UserInfo::class.java)
        @Synchronized set(value) {
            field = value
            // Assigning null writes a null string, which SharedPreferences treats as removing the
            // key.
            val jsonString = value?.let { gson.toJson(it) }

            defaultSharedPrefs.edit().putString(PREF_KEY_USER_INFO, jsonString).apply()
        }

    /**
     * Reads as true until the flag is first written.
     */
    var firstStartup: Boolean = appConfigSharedPrefs.getBoolean(PREF_KEY_FIRST_STARTUP, true)
        @Synchronized set(value) {
            field = value
            appConfigSharedPrefs.edit().putBoolean(PREF_KEY_FIRST_STARTUP, value).apply()
        }

}
