/*
 * Carries a wallet-to-wallet transfer's details between Android components as a Parcelable. These
 * are the account IDs, the amount, an optional fee, a left and right exchange-rate pair with
 * currencies, and an optional total. It has the same layout as the wallet-to-card arguments but no
 * virtual-card flag, so its parcel ends after totalCurrency. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must keep one shared field order.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class TransferPrecheckWalletToWalletArgs(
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
) : Parcelable {

    /**
     * Reads fields in writeToParcel's order. The !! on the IDs and amountCurrency throws on a null
     * slot, as does the non-null cast for amount.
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
    )

    override fun toString(): String {
        return "TransferPrecheckFragmentArgumentInternalFromWalletToWallet(accountFromID=$accountFromID, " +
            "accountToID=$accountToID, amount=$amount, amountCurrency=$amountCurrency, fee=$fee, " +
            "feeCurrency=$feeCurrency, rateLeftValue=$rateLeftValue, rateLeftCurrency=$rateLeftCurrency, " +
            "rateRightValue=$rateRightValue, rateRightCurrency=$rateRightCurrency, total=$total, " +
            "totalCurrency=$totalCurrency)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null BigDecimals are still written, via writeSerializable, so positions stay fixed. For
     * example, a missing rateLeftValue still fills its slot ahead of rateLeftCurrency.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountFromID)
        parcel.writeString(accountToID)
        parcel.writeSerializable(amount)
        parcel.writeString(amountCurrency)
        parcel.writeSerializable(fee)
        parcel.writeString(feeCurrency)
        parcel.writeSerializable(rateLeftValue)
        parcel.writeString(rateLeftCurrency)
        parcel.writeSerializable(rateRightValue)
        parcel.writeString(rateRightCurrency)
        parcel.writeSerializable(total)
        parcel.writeString(totalCurrency)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransferPrecheckWalletToWalletArgs> =
            WalletToWalletArgsCreator()

        private class WalletToWalletArgsCreator : Parcelable.Creator<TransferPrecheckWalletToWalletArgs> {
            override fun createFromParcel(parcel: Parcel): TransferPrecheckWalletToWalletArgs {
                return TransferPrecheckWalletToWalletArgs(parcel)
            }

            // Returns an array of the requested size with every element null, for Android to fill
            // when unparceling arrays.
            override fun newArray(size: Int): Array<TransferPrecheckWalletToWalletArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
