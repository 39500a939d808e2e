/*
 * Pairs a country code with its name and passes the pair between Android components as a
 * Parcelable.
 */
package externalcard

import android.os.Parcel
import android.os.Parcelable

/**
 * Страна с кодом
 */
data class ExternalCardCountry(val code: String, val name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(code)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalCardCountry> = object : Parcelable.Creator<ExternalCardCountry> {
            // Reads code, then name, matching the write order; a null in either throws
            // NullPointerException through !!.
            override fun createFromParcel(parcel: Parcel) =
                    ExternalCardCountry(
                            code = parcel.readString()!!,
                            name = parcel.readString()!!
                    )

            override fun newArray(size: Int) = arrayOfNulls<ExternalCardCountry>(size)
        }
    }
}
