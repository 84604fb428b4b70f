package co.selrania.android.proximus.auth.core.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * ImplicitAuthenticationConfiguration is used as register parcelable to pass app client parameters from the app client that will use proximus authentication.
 *
 * @property baseUrlString The base url of the proximus auth service.
 * @property redirectUrlString The redirect url of the app client.
 * @property scopes Your app API clients/endpoints
 */
@Parcelize
data class ImplicitAuthenticationConfiguration(
    val baseUrlString: String,
    val redirectUrlString: String,
    val scopes: List<String>,
    val clientId: String,
    val clientSecret: String
) : Parcelable {

    /**
     * Scopes are joined with single spaces, so ["openid", "profile"] becomes "openid profile". An
     * empty list gives an empty string.
     */
    val scopeString: String
        get() = scopes.joinToString(" ")
}
