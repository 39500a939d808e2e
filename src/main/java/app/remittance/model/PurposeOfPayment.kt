package app.remittance.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A purpose of payment offered by cash_pickups/new.
 */
data class PurposeOfPayment(
    val code: String,
    val name: String?,
) : Parcelable {

    // Written by hand (not @Parcelize) so that Kotlin callers reach PurposeOfPayment.CREATOR, as they do Country's.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PurposeOfPayment> {
        override fun createFromParcel(parcel: Parcel): PurposeOfPayment = PurposeOfPayment(parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<PurposeOfPayment?> = arrayOfNulls(size)
    }
}
