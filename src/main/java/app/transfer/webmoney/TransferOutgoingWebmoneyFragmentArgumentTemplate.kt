/*
 * Carries optional starting values for the outgoing webmoney transfer fragment as a Parcelable, so
 * they can travel in a Bundle. writeToParcel and the creator must handle the five strings in the
 * same order, because a Parcel is read back by position.
 */
package app.transfer.webmoney

import android.os.Parcel
import android.os.Parcelable

data class TransferOutgoingWebmoneyFragmentArgumentTemplate(
    val accountID: String? = null,
    val webmoneyWalletNumber: String? = null,
    val purposeOfPayment: String? = null,
    val protectionCode: String? = null,
    val amount: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel; a null string is written as null
     * and read back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.accountID)
        out.writeString(this.webmoneyWalletNumber)
        out.writeString(this.purposeOfPayment)
        out.writeString(this.protectionCode)
        out.writeString(this.amount)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TransferOutgoingWebmoneyFragmentArgumentTemplate> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<TransferOutgoingWebmoneyFragmentArgumentTemplate> {
        override fun createFromParcel(parcel: Parcel): TransferOutgoingWebmoneyFragmentArgumentTemplate {
            return TransferOutgoingWebmoneyFragmentArgumentTemplate(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransferOutgoingWebmoneyFragmentArgumentTemplate?> {
            return arrayOfNulls<TransferOutgoingWebmoneyFragmentArgumentTemplate>(size)
        }
    }
}
