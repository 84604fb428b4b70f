/*
 * Holds user profile fields that Gson maps from JSON, keeping the nested selected-number object
 * private and exposing only its msisdn.
 */
package co.selrania.android.proximus.auth.core.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("sub") val sub: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("given_name") val givenName: String? = null,
    @SerializedName("selected_msisdn") private val selectedMsisdn: SelectedMsisdn? = null,
    @SerializedName("family_name") val familyName: String? = null
) {
    /**
     * Null when the nested object is absent or its own msisdn is null.
     */
    val msisdn: String?
        get() = selectedMsisdn?.msisdn
}
