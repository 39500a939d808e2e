/*
 * Carries the details of an outgoing remittance to a contact for a precheck screen by writing
 * every property into a Parcel and rebuilding the object from it. The CREATOR passes constructor
 * arguments by position, so their order must match both the property list and the writes in
 * writeToParcel. The fields list is stored as a count followed by its elements. Adding or moving a
 * property means updating the constructor, the writes and the reads together.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import app.country.Country
import app.remittance.RemittanceField
import java.math.BigDecimal

data class TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact(
    val accountID: String,
    val amountFrom: BigDecimal,
    val amountFromCurrency: String,
    val amountTo: BigDecimal,
    val amountToCurrency: String,
    val country: Country,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val fields: List<RemittanceField>,
    val key: String,
    val purposeOfPayment: String,
    val rateLeftValue: BigDecimal?,
    val rateLeftCurrency: String?,
    val rateRightValue: BigDecimal?,
    val rateRightCurrency: String?,
    val total: BigDecimal?,
    val totalCurrency: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountID)
        parcel.writeSerializable(amountFrom)
        parcel.writeString(amountFromCurrency)
        parcel.writeSerializable(amountTo)
        parcel.writeString(amountToCurrency)
        // The country is written inline without a class name, so the read side calls
        // Country.CREATOR directly.
        country.writeToParcel(parcel, flags)
        parcel.writeSerializable(fee)
        parcel.writeString(feeCurrency)
        // The count tells the reader how many elements follow: with 3 fields, 3 is written and the
        // reader maps over 0..2. With an empty list, 0 gives the range 0..-1, which yields an
        // empty list.
        parcel.writeInt(fields.size)
        // writeParcelable stores each element's class name, so reading it needs a class loader.
        fields.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeString(key)
        parcel.writeString(purposeOfPayment)
        parcel.writeSerializable(rateLeftValue)
        parcel.writeString(rateLeftCurrency)
        parcel.writeSerializable(rateRightValue)
        parcel.writeString(rateRightCurrency)
        parcel.writeSerializable(total)
        parcel.writeString(totalCurrency)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact> {
        override fun createFromParcel(parcel: Parcel): TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact {
            // Arguments are positional, so a swapped pair of reads of the same type, such as key
            // and purposeOfPayment, would still compile but would fill the wrong properties.
            return TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact(
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal,
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal,
                parcel.readString()!!,
                Country.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                (0..parcel.readInt().minus(1)).map { parcel.readParcelable<RemittanceField>(TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact::class.java.classLoader)!! },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readString()
            )
        }

        /**
         * The array starts filled with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact?> {
            return arrayOfNulls(size)
        }
    }
}
