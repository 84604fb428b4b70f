/*
 * Holds the app's platform, identifier and version, plus an optional explicit and an optional
 * implicit sub-configuration, and writes its Parcelable form by hand. At least one
 * sub-configuration must be present. writeToParcel writes the three strings first. For each
 * sub-configuration it then writes a 1/0 presence flag, followed by that configuration's own data
 * when the flag is 1. CREATOR reads the same fields back in exactly that order, so the two methods
 * must change together.
 */
package co.selrania.android.proximus.auth.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class AuthenticationConfiguration(
    val appPlatform: String,
    val appIdentifier: String,
    val appVersion: String,
    val explicitConfiguration: ExplicitAuthenticationConfiguration?,
    val implicitConfiguration: ImplicitAuthenticationConfiguration?
) : Parcelable {

    init {
        // Construction throws IllegalArgumentException when both are null. This also happens when
        // CREATOR rebuilds from a parcel where both presence flags were 0.
        if (explicitConfiguration == null && implicitConfiguration == null) throw IllegalArgumentException("Either an explicit or implicit configuration needs to be provided.")
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appPlatform)
        dest.writeString(appIdentifier)
        dest.writeString(appVersion)
        if (explicitConfiguration != null) {
            dest.writeInt(1)
            explicitConfiguration.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (implicitConfiguration != null) {
            dest.writeInt(1)
            implicitConfiguration.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationConfiguration> = object : Parcelable.Creator<AuthenticationConfiguration> {

            // Each readInt consumes the presence flag written just before that configuration; a
            // nonzero flag means its data follows in the parcel.
            override fun createFromParcel(source: Parcel): AuthenticationConfiguration =
                AuthenticationConfiguration(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() != 0) ExplicitAuthenticationConfiguration.CREATOR.createFromParcel(source) else null,
                    if (source.readInt() != 0) parcelableCreator<ImplicitAuthenticationConfiguration>().createFromParcel(source) else null
                )

            override fun newArray(size: Int): Array<AuthenticationConfiguration?> = arrayOfNulls(size)
        }
    }
}
