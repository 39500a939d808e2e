/*
 * Carries a wallet-to-card transfer's details between Android components as a Parcelable. These
 * are the account IDs, the amount, an optional fee, an exchange rate given as a left and a right
 * value with their currencies, an optional total, and a virtual-card flag. writeToParcel fixes the
 * field order and the Parcel constructor, reached through CREATOR, reads it back identically.
 * Adding, removing or reordering a field therefore means editing both in step.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class TransferPrecheckWalletToCardArgs(
    val accountFromID: String,
    val accountToID: String,
    val amount: BigDecimal,
    val amountCurrency: String,
    val fee: BigDecimal?,
    val feeCurrency: String?,
    val rateLeftValue: BigDecimal?,
    val rateLeftCurrency: String?,
    val rateRightValue: BigDecimal?,
    val rateRightCurrency: String?,
    val total: BigDecimal?,
    val totalCurrency: String?,
    val isCardVirtual: Boolean,
) : Parcelable {

    /**
     * Mirrors writeToParcel slot by slot. The IDs and amountCurrency are forced non-null with !!,
     * so a parcel holding null there throws instead of yielding a half-filled object.
     */
    internal constructor(parcel: Parcel) : this(
        accountFromID = parcel.readString()!!,
        accountToID = parcel.readString()!!,
        amount = parcel.readSerializable() as BigDecimal,
        amountCurrency = parcel.readString()!!,
        fee = parcel.readSerializable() as BigDecimal?,
        feeCurrency = parcel.readString(),
        rateLeftValue = parcel.readSerializable() as BigDecimal?,
        rateLeftCurrency = parcel.readString(),
        rateRightValue = parcel.readSerializable() as BigDecimal?,
        rateRightCurrency = parcel.readString(),
        total = parcel.readSerializable() as BigDecimal?,
        totalCurrency = parcel.readString(),
        isCardVirtual = parcel.readInt() != 0,
    )

    override fun toString(): String {
        return "TransferPrecheckFragmentArgumentInternalFromWalletToCard(accountFromID=$accountFromID, " +
            "accountToID=$accountToID, amount=$amount, amountCurrency=$amountCurrency, fee=$fee, " +
            "feeCurrency=$feeCurrency, rateLeftValue=$rateLeftValue, rateLeftCurrency=$rateLeftCurrency, " +
            "rateRightValue=$rateRightValue, rateRightCurrency=$rateRightCurrency, total=$total, " +
            "totalCurrency=$totalCurrency, isCardVirtual=$isCardVirtual)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable BigDecimal is still written with writeSerializable when null, so every slot
     * keeps its position. For example, fee = null still occupies the slot just before feeCurrency,
     * and the reader stays aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountFromID)
        parcel.writeString(accountToID)
        parcel.writeSerializable(amount)
        parcel.writeString(amountCurrency)
        parcel.writeSerializable(fee)
        parcel.writeString(feeCurrency)
        // The rate is stored as two value-and-currency pairs, left then right, each pair
        // independently nullable.
        parcel.writeSerializable(rateLeftValue)
        parcel.writeString(rateLeftCurrency)
        parcel.writeSerializable(rateRightValue)
        parcel.writeString(rateRightCurrency)
        parcel.writeSerializable(total)
        parcel.writeString(totalCurrency)
        // Written last as 1 or 0, and read back as true for any non-zero Int.
        parcel.writeInt(if (isCardVirtual) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransferPrecheckWalletToCardArgs> =
            WalletToCardArgsCreator()

        private class WalletToCardArgsCreator : Parcelable.Creator<TransferPrecheckWalletToCardArgs> {
            override fun createFromParcel(parcel: Parcel): TransferPrecheckWalletToCardArgs {
                return TransferPrecheckWalletToCardArgs(parcel)
            }

            override fun newArray(size: Int): Array<TransferPrecheckWalletToCardArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
