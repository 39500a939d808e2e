/*
 * Carries the inputs of an outgoing mobile top-up precheck (account, amount, fee, rate, total,
 * phone number and optional country, region, provider and product) as an Android Parcelable, so it
 * can be passed between components. writeToParcel writes each field in a fixed order, and
 * MobileArgumentCreator, exposed through CREATOR, reads them back in that same order. Parcel keeps
 * no field names, so the two sides must always change together. The four nested objects are
 * written and read by their own writeToParcel and CREATOR.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import elrovel.dingconnect.DingConnectCountry
import elrovel.dingconnect.DingConnectProduct
import elrovel.dingconnect.DingConnectProvider
import elrovel.dingconnect.DingConnectRegion
import java.math.BigDecimal

/**
 * As a data class, equals, hashCode and copy cover all 17 constructor properties; BigDecimal
 * equality depends on scale, so amounts of 1.0 and 1.00 make two instances unequal.
 */
data class TransferPrecheckArgumentOutgoingMobile(
    val accountID: String,
    val amount: BigDecimal,
    val amountCurrency: String,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val mobilePhone: String,
    val mobileCountry: DingConnectCountry?,
    val mobileRegion: DingConnectRegion?,
    val mobileProvider: DingConnectProvider?,
    val mobileProduct: DingConnectProduct?,
    val rateLeftValue: BigDecimal?,
    val rateLeftCurrency: String?,
    val rateRightValue: BigDecimal?,
    val rateRightCurrency: String?,
    val templateID: String?,
    val total: BigDecimal?,
    val totalCurrency: String?
) : Parcelable {
    /** The same id under the name its account readers use. */
    val accountId: String get() = accountID

    private class MobileArgumentCreator : Parcelable.Creator<TransferPrecheckArgumentOutgoingMobile> {
        /**
         * The non-null slots use !! or a non-null cast, so a null in accountID, amount,
         * amountCurrency or mobilePhone throws here; the nullable BigDecimal slots cast to
         * BigDecimal? so a written null comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): TransferPrecheckArgumentOutgoingMobile {
            return TransferPrecheckArgumentOutgoingMobile(
                accountID = parcel.readString()!!,
                amount = parcel.readSerializable() as BigDecimal,
                amountCurrency = parcel.readString()!!,
                fee = parcel.readSerializable() as BigDecimal?,
                feeCurrency = parcel.readString(),
                mobilePhone = parcel.readString()!!,
                mobileCountry = when (parcel.readInt()) {
                    // Flag 0 means the writer stored null and nothing else follows; any other
                    // value, normally 1, means the country's own fields come next and its CREATOR
                    // consumes them, which keeps the following reads aligned.
                    0 -> null
                    else -> DingConnectCountry.CREATOR.createFromParcel(parcel)
                },
                mobileRegion = when (parcel.readInt()) {
                    // Same presence-flag pattern as the country; the region's fields sit directly
                    // after the country's.
                    0 -> null
                    else -> DingConnectRegion.CREATOR.createFromParcel(parcel)
                },
                mobileProvider = when (parcel.readInt()) {
                    0 -> null
                    else -> DingConnectProvider.CREATOR.createFromParcel(parcel)
                },
                mobileProduct = when (parcel.readInt()) {
                    // The product is the last nested object; the rate, template and total slots
                    // follow it.
                    0 -> null
                    else -> DingConnectProduct.CREATOR.createFromParcel(parcel)
                },
                rateLeftValue = parcel.readSerializable() as BigDecimal?,
                rateLeftCurrency = parcel.readString(),
                rateRightValue = parcel.readSerializable() as BigDecimal?,
                rateRightCurrency = parcel.readString(),
                templateID = parcel.readString(),
                total = parcel.readSerializable() as BigDecimal?,
                totalCurrency = parcel.readString()
            )
        }

        /**
         * Used by Parcel when reading arrays of this type; it only allocates the array, and each
         * slot starts as null.
         */
        override fun newArray(size: Int): Array<TransferPrecheckArgumentOutgoingMobile?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds the text field by field instead of using the generated form; null values appear as
     * "null". For example, accountID "A1" and amount 10.50 give "...(accountID=A1, amount=10.50,
     * amountCurrency=...". BigDecimal keeps its scale in the text.
     */
    override fun toString(): String {
        val accountID = accountID
        val obj = amount
        val amountCurrency = amountCurrency
        val feeVal = fee
        val feeCurrency = feeCurrency
        val mobilePhone = mobilePhone
        val mobCountry = mobileCountry
        val mobileRegion = mobileRegion
        val mobileProvider = mobileProvider
        val mobileProduct = mobileProduct
        val rateLeftValue = rateLeftValue
        val rateLeftCurrency = rateLeftCurrency
        val rateRightValue = rateRightValue
        val rateRightCurrency = rateRightCurrency
        val templateID = templateID
        val total = total
        val totalCurrency = totalCurrency
        val sb = StringBuilder()
        sb.append("TransferPrecheckFragmentArgumentOutgoingMobile(accountID=")
        sb.append(accountID)
        sb.append(", amount=")
        sb.append(obj)
        sb.append(", amountCurrency=")
        sb.append(amountCurrency)
        sb.append(", fee=")
        sb.append(feeVal)
        sb.append(", feeCurrency=")
        sb.append(feeCurrency)
        sb.append(", mobilePhone=")
        sb.append(mobilePhone)
        sb.append(", mobileCountry=")
        sb.append(mobCountry)
        sb.append(", mobileRegion=")
        sb.append(mobileRegion)
        sb.append(", mobileProvider=")
        sb.append(mobileProvider)
        sb.append(", mobileProduct=")
        sb.append(mobileProduct)
        sb.append(", rateLeftValue=")
        sb.append(rateLeftValue)
        sb.append(", rateLeftCurrency=")
        sb.append(rateLeftCurrency)
        sb.append(", rateRightValue=")
        sb.append(rateRightValue)
        sb.append(", rateRightCurrency=")
        sb.append(rateRightCurrency)
        sb.append(", templateID=")
        sb.append(templateID)
        sb.append(", total=")
        sb.append(total)
        sb.append(", totalCurrency=")
        sb.append(totalCurrency)
        sb.append(')')
        return sb.toString()
    }

    /**
     * Writes in the exact order that createFromParcel reads. writeSerializable and writeString
     * both accept null, so the optional fee, rate and total values need no flag of their own.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountID)
        out.writeSerializable(amount)
        out.writeString(amountCurrency)
        out.writeSerializable(fee)
        out.writeString(feeCurrency)
        out.writeString(mobilePhone)
        // Each optional nested object is preceded by a presence flag (0 = absent, 1 = present).
        when (mobileCountry) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                // The nested object writes only its field values, not its class. The reader knows
                // which CREATOR to call only from the fixed position in the stream.
                mobileCountry.writeToParcel(out, flags)
            }
        }
        when (mobileRegion) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                mobileRegion.writeToParcel(out, flags)
            }
        }
        when (mobileProvider) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                mobileProvider.writeToParcel(out, flags)
            }
        }
        when (mobileProduct) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                mobileProduct.writeToParcel(out, flags)
            }
        }
        // These are written after all four nested blocks, matching where createFromParcel reads
        // them.
        out.writeSerializable(rateLeftValue)
        out.writeString(rateLeftCurrency)
        out.writeSerializable(rateRightValue)
        out.writeString(rateRightCurrency)
        out.writeString(templateID)
        out.writeSerializable(total)
        out.writeString(totalCurrency)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferPrecheckArgumentOutgoingMobile> = MobileArgumentCreator()
    }
}
