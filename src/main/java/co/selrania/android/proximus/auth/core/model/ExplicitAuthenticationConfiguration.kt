/*
 * Carries the explicit-authentication settings: base and redirect URL strings, a private scope
 * list and two OCRA strings. It writes its Parcelable form by hand. writeToParcel and CREATOR must
 * keep the same field order: the two URLs, the scope list, then ocraSecret and ocraSuit.
 */
package co.selrania.android.proximus.auth.core.model

import android.os.Parcel
import android.os.Parcelable

data class ExplicitAuthenticationConfiguration(
    val baseUrlString: String,
    val redirectUrlString: String,
    private val scopes: List<String>,
    val ocraSecret: String,
    val ocraSuit: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Joins the scopes with '+'. For example, [openid, profile] gives "openid+profile".
     */
    val scopeString: String
        get() = scopes.joinToString("+")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(baseUrlString)
        dest.writeString(redirectUrlString)
        // Written as a string list, so createStringArrayList in CREATOR can read it back at the
        // same position.
        dest.writeStringList(scopes)
        dest.writeString(ocraSecret)
        dest.writeString(ocraSuit)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExplicitAuthenticationConfiguration> = object : Parcelable.Creator<ExplicitAuthenticationConfiguration> {

            override fun createFromParcel(source: Parcel): ExplicitAuthenticationConfiguration =
                ExplicitAuthenticationConfiguration(
                    source.readString(),
                    source.readString(),
                    source.createStringArrayList(),
                    source.readString(),
                    source.readString()
                )

            override fun newArray(size: Int): Array<ExplicitAuthenticationConfiguration?> = arrayOfNulls(size)
        }
    }
}
