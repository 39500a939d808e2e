/*
 * Carries the details of an outgoing card transfer for a precheck screen by writing every property
 * into a Parcel and rebuilding the object from it. Parcel keeps no field names, so writeToParcel
 * and the CREATOR's createFromParcel must handle the properties in exactly the same order. Adding,
 * removing or reordering a property means changing both methods together. Nullable properties are
 * written and read as possibly null, while required ones are read with a non-null assertion or a
 * non-null cast.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import externalcard.ExternalCardCountry
import java.math.BigDecimal

data class TransferPrecheckFragmentArgumentOutgoingCard(
    val accountID: String,
    val amountFrom: BigDecimal,
    val amountFromCurrency: String,
    val amountTo: BigDecimal,
    val amountToCurrency: String,
    val cardCountry: ExternalCardCountry,
    val cardHolder: String,
    val cardNumber: String,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val purposeOfPayment: String,
    val templateID: String?,
    val rateLeftValue: BigDecimal?,
    val rateLeftCurrency: String?,
    val rateRightValue: BigDecimal?,
    val rateRightCurrency: String?,
    val total: BigDecimal?,
    val totalCurrency: String?
): Parcelable {
    /**
     * Each write here is matched, in this position, by one read in createFromParcel; a mismatch
     * shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountID)
        parcel.writeSerializable(amountFrom)
        parcel.writeString(amountFromCurrency)
        parcel.writeSerializable(amountTo)
        parcel.writeString(amountToCurrency)
        // The country writes its own fields in place, with no type header in front of them.
        cardCountry.writeToParcel(parcel, flags)
        parcel.writeString(cardHolder)
        parcel.writeString(cardNumber)
        // writeSerializable accepts null here, and readSerializable then returns null, which the
        // BigDecimal? cast on the read side allows.
        parcel.writeSerializable(fee)
        parcel.writeString(feeCurrency)
        parcel.writeString(purposeOfPayment)
        parcel.writeString(templateID)
        parcel.writeSerializable(rateLeftValue)
        parcel.writeString(rateLeftCurrency)
        parcel.writeSerializable(rateRightValue)
        parcel.writeString(rateRightCurrency)
        parcel.writeSerializable(total)
        parcel.writeString(totalCurrency)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<TransferPrecheckFragmentArgumentOutgoingCard> {
        /**
         * A required string read back as null, for example after a write/read order mismatch,
         * fails on !! with a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = TransferPrecheckFragmentArgumentOutgoingCard(
            accountID = parcel.readString()!!,
            amountFrom = parcel.readSerializable() as BigDecimal,
            amountFromCurrency = parcel.readString()!!,
            amountTo = parcel.readSerializable() as BigDecimal,
            amountToCurrency = parcel.readString()!!,
            // written inline by writeToParcel, so read through the creator without a class name
            cardCountry = ExternalCardCountry.CREATOR.createFromParcel(parcel),
            cardHolder = parcel.readString()!!,
            cardNumber = parcel.readString()!!,
            fee = parcel.readSerializable() as BigDecimal?,
            feeCurrency = parcel.readString(),
            purposeOfPayment = parcel.readString()!!,
            templateID = parcel.readString(),
            rateLeftValue = parcel.readSerializable() as BigDecimal?,
            rateLeftCurrency = parcel.readString(),
            rateRightValue = parcel.readSerializable() as BigDecimal?,
            rateRightCurrency = parcel.readString(),
            total = parcel.readSerializable() as BigDecimal?,
            totalCurrency = parcel.readString()
        )
        /**
         * The array starts filled with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int) = arrayOfNulls<TransferPrecheckFragmentArgumentOutgoingCard>(size)
    }
}
