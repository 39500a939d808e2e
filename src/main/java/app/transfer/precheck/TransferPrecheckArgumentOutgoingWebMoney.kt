/*
 * Carries the inputs of an outgoing WebMoney transfer precheck (account, amount, fee, protection
 * code, purpose, rate, total and wallet number) as an Android Parcelable. writeToParcel writes the
 * fields in declaration order, and WebMoneyArgumentCreator, reached through CREATOR, reads them
 * back in that same order. Adding, removing or reordering a field on one side without the other
 * shifts every later read.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * The data class generates equals, hashCode and copy over all 14 properties. BigDecimal fields
 * compare with scale, so 5.0 and 5.00 make instances unequal.
 */
data class TransferPrecheckArgumentOutgoingWebMoney(
    val accountID: String,
    val amount: BigDecimal,
    val amountCurrency: String,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val protectionCode: String?,
    val purposeOfPayment: String,
    val rateLeftValue: BigDecimal?,
    val rateLeftCurrency: String?,
    val rateRightValue: BigDecimal?,
    val rateRightCurrency: String?,
    val total: BigDecimal?,
    val totalCurrency: String?,
    val webmoneyWalletNumber: String
) : Parcelable {
    /** The same id under the name its account readers use. */
    val accountId: String get() = accountID

    private class WebMoneyArgumentCreator : Parcelable.Creator<TransferPrecheckArgumentOutgoingWebMoney> {
        /**
         * accountID, amountCurrency, purposeOfPayment and webmoneyWalletNumber use !!, and amount
         * uses a non-null cast, so a null in any of those slots throws. The other fields accept
         * null back.
         */
        override fun createFromParcel(parcel: Parcel): TransferPrecheckArgumentOutgoingWebMoney {
            return TransferPrecheckArgumentOutgoingWebMoney(
                accountID = parcel.readString()!!,
                amount = parcel.readSerializable() as BigDecimal,
                amountCurrency = parcel.readString()!!,
                fee = parcel.readSerializable() as BigDecimal?,
                feeCurrency = parcel.readString(),
                protectionCode = parcel.readString(),
                purposeOfPayment = parcel.readString()!!,
                rateLeftValue = parcel.readSerializable() as BigDecimal?,
                rateLeftCurrency = parcel.readString(),
                rateRightValue = parcel.readSerializable() as BigDecimal?,
                rateRightCurrency = parcel.readString(),
                total = parcel.readSerializable() as BigDecimal?,
                totalCurrency = parcel.readString(),
                webmoneyWalletNumber = parcel.readString()!!
            )
        }

        /**
         * Only allocates a null-filled array of the requested size, for Parcel's array reading.
         */
        override fun newArray(size: Int): Array<TransferPrecheckArgumentOutgoingWebMoney?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joins every field into one line; nulls print as "null" and BigDecimal keeps its scale. For
     * example, fee null and total 12.30 give "fee=null, ..., total=12.30".
     */
    override fun toString(): String {
        val accountID = accountID
        val obj = amount
        val amountCurrency = amountCurrency
        val feeVal = fee
        val feeCurrency = feeCurrency
        val protectionCode = protectionCode
        val purposeOfPayment = purposeOfPayment
        val rateLeftValue = rateLeftValue
        val rateLeftCurrency = rateLeftCurrency
        val rateRightValue = rateRightValue
        val rateRightCurrency = rateRightCurrency
        val total = total
        val totalCurrency = totalCurrency
        val webmoneyWalletNumber = webmoneyWalletNumber
        val sb = StringBuilder()
        sb.append("TransferPrecheckFragmentArgumentOutgoingWebMoney(accountID=")
        sb.append(accountID)
        sb.append(", amount=")
        sb.append(obj)
        sb.append(", amountCurrency=")
        sb.append(amountCurrency)
        sb.append(", fee=")
        sb.append(feeVal)
        sb.append(", feeCurrency=")
        sb.append(feeCurrency)
        sb.append(", protectionCode=")
        sb.append(protectionCode)
        sb.append(", purposeOfPayment=")
        sb.append(purposeOfPayment)
        sb.append(", rateLeftValue=")
        sb.append(rateLeftValue)
        sb.append(", rateLeftCurrency=")
        sb.append(rateLeftCurrency)
        sb.append(", rateRightValue=")
        sb.append(rateRightValue)
        sb.append(", rateRightCurrency=")
        sb.append(rateRightCurrency)
        sb.append(", total=")
        sb.append(total)
        sb.append(", totalCurrency=")
        sb.append(totalCurrency)
        sb.append(", webmoneyWalletNumber=")
        sb.append(webmoneyWalletNumber)
        sb.append(')')
        return sb.toString()
    }

    /**
     * Field order here must match createFromParcel one for one. There are no nested objects, so no
     * presence flags are needed; writeString and writeSerializable carry nulls directly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountID)
        out.writeSerializable(amount)
        out.writeString(amountCurrency)
        out.writeSerializable(fee)
        out.writeString(feeCurrency)
        out.writeString(protectionCode)
        out.writeString(purposeOfPayment)
        out.writeSerializable(rateLeftValue)
        out.writeString(rateLeftCurrency)
        out.writeSerializable(rateRightValue)
        out.writeString(rateRightCurrency)
        out.writeSerializable(total)
        out.writeString(totalCurrency)
        // The wallet number is written last, and the creator also reads it last.
        out.writeString(webmoneyWalletNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferPrecheckArgumentOutgoingWebMoney> = WebMoneyArgumentCreator()
    }
}
