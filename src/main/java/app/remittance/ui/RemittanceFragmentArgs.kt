/*
 * Carries the optional remittance inputs, such as account, target amount and currency, payout
 * branch and country, purpose and the receiver's contact, name parts and nationality, as a
 * Parcelable. writeToParcel and the nested creator move the thirteen fields in one shared fixed
 * order.
 */
package app.remittance.ui

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Every field defaults to null, so callers set only what they know and a bare instance holds
 * nothing.
 */
data class RemittanceFragmentArgs(
    val accountID: String? = null,
    val amountTo: BigDecimal? = null,
    val amountToCurrency: String? = null,
    val payoutBranchCode: String? = null,
    val payoutCountryCode: String? = null,
    val purposeOfPayment: String? = null,
    val receiverAddress: String? = null,
    val receiverMobile: String? = null,
    val receiverNameFirst: String? = null,
    val receiverNameMiddle: String? = null,
    val receiverNameLast: String? = null,
    val receiverNameFourth: String? = null,
    val receiverNationality: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemittanceFragmentArgs> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<RemittanceFragmentArgs> {
        /**
         * Reads strictly in writeToParcel's order; changing, adding or removing a field on one
         * side only shifts every later value into the wrong property.
         */
        override fun createFromParcel(source: Parcel): RemittanceFragmentArgs {
            return RemittanceFragmentArgs(
                accountID = source.readString(),
                amountTo = source.readSerializable() as BigDecimal?,
                amountToCurrency = source.readString(),
                payoutBranchCode = source.readString(),
                payoutCountryCode = source.readString(),
                purposeOfPayment = source.readString(),
                receiverAddress = source.readString(),
                receiverMobile = source.readString(),
                receiverNameFirst = source.readString(),
                receiverNameMiddle = source.readString(),
                receiverNameLast = source.readString(),
                receiverNameFourth = source.readString(),
                receiverNationality = source.readString()
            )
        }

        override fun newArray(size: Int): Array<RemittanceFragmentArgs?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.accountID)
        // Parcel has no BigDecimal method, so the amount goes through Java serialization, which
        // keeps its exact scale.
        dest.writeSerializable(this.amountTo)
        dest.writeString(this.amountToCurrency)
        dest.writeString(this.payoutBranchCode)
        dest.writeString(this.payoutCountryCode)
        dest.writeString(this.purposeOfPayment)
        dest.writeString(this.receiverAddress)
        dest.writeString(this.receiverMobile)
        dest.writeString(this.receiverNameFirst)
        dest.writeString(this.receiverNameMiddle)
        dest.writeString(this.receiverNameLast)
        dest.writeString(this.receiverNameFourth)
        dest.writeString(this.receiverNationality)
    }

    /**
     * Prints all thirteen fields in declaration order, null ones as null, under the fixed label
     * shown.
     */
    override fun toString(): String {
        return "TransferOutgoingEvtaTroViaGccRemitFragmentArgumentTemplate(accountID=${accountID}, amountTo=${amountTo}, amountToCurrency=${amountToCurrency}, payoutBranchCode=${payoutBranchCode}, payoutCountryCode=${payoutCountryCode}, purposeOfPayment=${purposeOfPayment}, receiverAddress=${receiverAddress}, receiverMobile=${receiverMobile}, receiverNameFirst=${receiverNameFirst}, receiverNameMiddle=${receiverNameMiddle}, receiverNameLast=${receiverNameLast}, receiverNameFourth=${receiverNameFourth}, receiverNationality=${receiverNationality})"
    }
}
