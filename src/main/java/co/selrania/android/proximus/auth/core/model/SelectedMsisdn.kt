/*
 * Gson fills these nullable fields from the JSON keys named in SerializedName; a key missing from
 * the input leaves its field null.
 */
package co.selrania.android.proximus.auth.core.model

import com.google.gson.annotations.SerializedName

data class SelectedMsisdn(
    @SerializedName("countrycode") val countrycode: String? = null,
    @SerializedName("roamingflag") val roamingflag: String? = null,
    @SerializedName("operatorcode") val operatorcode: String? = null,
    @SerializedName("msisdn") val msisdn: String? = null
)
