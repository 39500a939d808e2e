package app.remittance.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A receiver nationality offered by cash_pickups/new: country code and name.
 */
data class Nationality(
    val code: String,
    val name: String?,
) : Parcelable {

    // Written by hand (not @Parcelize) so that Kotlin callers reach Nationality.CREATOR, as they do Country's.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Nationality> {
        override fun createFromParcel(parcel: Parcel): Nationality = Nationality(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<Nationality?> = arrayOfNulls(size)
    }
}
