/*
 * Carries a card-to-wallet transfer's details between Android components as a Parcelable: the two
 * account IDs, the amount, an optional fee and total with their currencies, and a virtual-card
 * flag. writeToParcel writes the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class TransferPrecheckCardToWalletArgs(
    val accountFromID: String,
    val accountToID: String,
    val amount: BigDecimal,
    val amountCurrency: String,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val total: BigDecimal?,
    val totalCurrency: String?,
    val isCardVirtual: Boolean,
) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes. The !! on both IDs and amountCurrency
     * throws if the parcel held null there, and the non-null cast for amount fails on a null slot.
     */
    internal constructor(parcel: Parcel) : this(
        accountFromID = parcel.readString()!!,
        accountToID = parcel.readString()!!,
        amount = parcel.readSerializable() as BigDecimal,
        amountCurrency = parcel.readString()!!,
        fee = parcel.readSerializable() as BigDecimal?,
        feeCurrency = parcel.readString(),
        total = parcel.readSerializable() as BigDecimal?,
        totalCurrency = parcel.readString(),
        isCardVirtual = parcel.readInt() != 0,
    )

    override fun toString(): String {
        return "TransferPrecheckFragmentArgumentInternalFromCardToWallet(accountFromID=$accountFromID, " +
            "accountToID=$accountToID, amount=$amount, amountCurrency=$amountCurrency, fee=$fee, " +
            "feeCurrency=$feeCurrency, total=$total, totalCurrency=$totalCurrency, isCardVirtual=$isCardVirtual)"
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountFromID)
        parcel.writeString(accountToID)
        parcel.writeSerializable(amount)
        parcel.writeString(amountCurrency)
        parcel.writeSerializable(fee)
        parcel.writeString(feeCurrency)
        parcel.writeSerializable(total)
        parcel.writeString(totalCurrency)
        // The Boolean travels as an Int, 1 for true and 0 for false. On reading, any non-zero
        // value becomes true.
        parcel.writeInt(if (isCardVirtual) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransferPrecheckCardToWalletArgs> =
            CardToWalletArgsCreator()

        private class CardToWalletArgsCreator : Parcelable.Creator<TransferPrecheckCardToWalletArgs> {
            override fun createFromParcel(parcel: Parcel): TransferPrecheckCardToWalletArgs {
                return TransferPrecheckCardToWalletArgs(parcel)
            }

            override fun newArray(size: Int): Array<TransferPrecheckCardToWalletArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
