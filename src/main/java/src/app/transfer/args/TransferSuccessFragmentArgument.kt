/*
 * Carries transfer-success details as a Parcelable. writeToParcel and the nested creator must
 * agree on field order: amount, currency, history ID, recipient, transfer ID, then category. The
 * category is written as a 0 or 1 presence flag followed by the enum name when present, so reading
 * consumes the flag before the name, and reordering either side breaks decoding.
 */
package app.transfer.args

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.transfertype.TransferType
import java.math.BigDecimal

data class TransferSuccessFragmentArgument(
    val amountValue: BigDecimal? = null,
    val amountCurrency: String? = null,
    var accountHistoryID: String? = null,
    val recipient: String? = null,
    var transferID: String? = null,
    val transferCategory: TransferType? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The BigDecimal goes through Serializable, and a null amount is written and read back as
        // null.
        dest.writeSerializable(amountValue)
        dest.writeString(amountCurrency)
        dest.writeString(accountHistoryID)
        dest.writeString(recipient)
        dest.writeString(transferID)
        if (transferCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(transferCategory.name)
        }
    }

    class TransferSuccessArgumentCreator : Creator<TransferSuccessFragmentArgument> {
        override fun createFromParcel(creator: Parcel): TransferSuccessFragmentArgument {
            val transfer = TransferSuccessFragmentArgument(
                amountValue = creator.readSerializable() as BigDecimal?,
                amountCurrency = creator.readString(),
                accountHistoryID = creator.readString(),
                recipient = creator.readString(),
                transferID = creator.readString(),
                transferCategory = if (creator.readInt() == 0) {
                    null
                } else {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // TransferType constant.
                    TransferType.valueOf(creator.readString()!!)
                }
            )

            return transfer
        }

        override fun newArray(size: Int): Array<out TransferSuccessFragmentArgument?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Creator<TransferSuccessFragmentArgument> = TransferSuccessArgumentCreator()
    }
}
