/*
 * Answers connectivity questions from the system's active network. It returns false when the
 * connectivity service or an active network is unavailable.
 */
package co.selrania.android.proximus.auth.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object ConnectivityUtil {

    private fun Context.getActiveNetworkInfo(): NetworkInfo? = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    @JvmStatic
    fun isMobileConnected(context: Context): Boolean = context.getActiveNetworkInfo()?.let {
        // Only the mobile type counts; Wi-Fi and all other types give false.
        it.type == ConnectivityManager.TYPE_MOBILE
    } ?: false

    @JvmStatic
    fun hasNetworkConnection(context: Context): Boolean = context.getActiveNetworkInfo()?.isConnected ?: false

}
