package co.selrania.android.proximus.auth.datastore

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file the authentication data lives in; reads and edits go straight to it.
 */
internal class DataStore(
    context: Context,
    private val sharedPreferences: SharedPreferences
) : SharedPreferences by sharedPreferences
