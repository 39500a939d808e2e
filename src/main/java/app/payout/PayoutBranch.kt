package app.payout

import android.os.Parcel
import android.os.Parcelable

/**
 * A GCC payout branch offered by cash_pickups/new; the branch picker lists and searches them.
 */
data class PayoutBranch(
    val code: String,
    val department: String?,
    val branchAddress: String?,
    val city: String?,
) : Parcelable {

    // Written by hand (not @Parcelize) so that Kotlin callers reach PayoutBranch.CREATOR, as they do Country's.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(department)
        parcel.writeString(branchAddress)
        parcel.writeString(city)
    }

    companion object CREATOR : Parcelable.Creator<PayoutBranch> {
        override fun createFromParcel(parcel: Parcel): PayoutBranch = PayoutBranch(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<PayoutBranch?> = arrayOfNulls(size)
    }
}
