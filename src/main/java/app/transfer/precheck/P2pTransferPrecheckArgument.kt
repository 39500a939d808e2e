/*
 * Carries the details of a transfer (amount, fee and total with their currencies, beneficiary
 * wallet number, purpose and optional protection code) between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the ten fields in the same order, because a Parcel is read
 * back by position.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class P2pTransferPrecheckArgument(
    val accountID: String,
    val amount: BigDecimal,
    val amountCurrency: String,
    val beneficiaryWalletNumber: String,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val protectionCode: String?,
    val purposeOfPayment: String,
    val total: BigDecimal?,
    val totalCurrency: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(accountID)
        // BigDecimal goes through Java serialization, and the three money fields are read back
        // with readSerializable and a cast, so a null fee or total comes back as null.
        writeSerializable(amount)
        writeString(amountCurrency)
        writeString(beneficiaryWalletNumber)
        writeSerializable(fee)
        writeString(feeCurrency)
        writeString(protectionCode)
        writeString(purposeOfPayment)
        writeSerializable(total)
        writeString(totalCurrency)
    }

    override fun toString() =
        "TransferPrecheckFragmentArgumentOutgoingElrovelP2P(accountID=$accountID, amount=$amount, " +
            "amountCurrency=$amountCurrency, beneficiaryWalletNumber=$beneficiaryWalletNumber, fee=$fee, " +
            "feeCurrency=$feeCurrency, protectionCode=$protectionCode, purposeOfPayment=$purposeOfPayment, " +
            "total=$total, totalCurrency=$totalCurrency)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<P2pTransferPrecheckArgument> =
            object : Parcelable.Creator<P2pTransferPrecheckArgument> {
                // Reads the fields in exactly the write order; the four non-null strings use !!,
                // so a null in any of them throws NullPointerException instead of building a
                // half-filled argument.
                override fun createFromParcel(parcel: Parcel) =
                    P2pTransferPrecheckArgument(
                        accountID = parcel.readString()!!,
                        amount = parcel.readSerializable() as BigDecimal,
                        amountCurrency = parcel.readString()!!,
                        beneficiaryWalletNumber = parcel.readString()!!,
                        fee = parcel.readSerializable() as BigDecimal?,
                        feeCurrency = parcel.readString(),
                        protectionCode = parcel.readString(),
                        purposeOfPayment = parcel.readString()!!,
                        total = parcel.readSerializable() as BigDecimal?,
                        totalCurrency = parcel.readString()
                    )

                // Returns an array of the requested size filled with nulls, as the Parcelable
                // contract requires.
                override fun newArray(size: Int) = arrayOfNulls<P2pTransferPrecheckArgument>(size)
            }
    }
}
