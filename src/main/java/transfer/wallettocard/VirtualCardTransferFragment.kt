/*
 * Uses the wallet-to-card flow of TransferFromWalletFragment but for virtual cards. It inherits
 * the fee lookup, destination filtering and transit wallet logic. It changes only the flag in the
 * submitted precheck arguments and which card accounts count as enabled.
 */
package transfer.wallettocard

import android.os.Bundle
import account.Account
import account.CardAccount
import account.AccountType
import api.errors.ApiError
import app.transfer.precheck.StringValues
import app.transfer.precheck.TransferPrecheckWalletToCardArgs
import app.math.BigDecimals
import java.math.BigDecimal

class VirtualCardTransferFragment : TransferFromWalletFragment() {
    /**
     * Runs the same checks as the parent: any missing selection, amount, fee or total reports a
     * blank ApiError instead of submitting.
     */
    override fun loadInitialData(bundle: Bundle) {
        val selectedAccountTo = selectedAccount2 ?: return executeRequest(ApiError())
        val selectedAccountFrom = selectedAccount ?: return executeRequest(ApiError())

        val amount = this.amountText ?: return executeRequest(ApiError())
        val fromCurrency = selectedAccount?.currency ?: return executeRequest(ApiError())

        val feeCurrency = feeCurrency ?: return executeRequest(ApiError())
        val feeAmount = feeAmount ?: return executeRequest(ApiError())

        val toAmount = totalToAmount ?: return executeRequest(ApiError())
        val fromAmount = totalFromCurrency ?: return executeRequest(ApiError())

        // The fields map exactly as in the parent except isCardVirtual, which is true here so the
        // precheck treats the destination as a virtual card. Keep both mappings in step when
        // editing either.
        val argValue = TransferPrecheckWalletToCardArgs(
            accountFromID = StringValues.requireString(selectedAccountTo),
            accountToID = StringValues.requireString(selectedAccountFrom),
            amount = amount.toBigDecimal(),
            amountCurrency = fromCurrency,
            fee = BigDecimals.parse(feeAmount),
            feeCurrency = feeCurrency,
            rateLeftValue = BigDecimal.ONE,
            rateLeftCurrency = selectedTransfer?.fromCurrency,
            rateRightValue = selectedTransfer?.rate?.let { BigDecimals.parse(it) },
            rateRightCurrency = selectedTransfer?.toCurrency,
            total = BigDecimals.parse(toAmount),
            totalCurrency = fromAmount,
            isCardVirtual = true
        )
        bundle.putParcelable(TransferPrecheckWalletToCardArgs::class.java.name, argValue)

        submitTransfer(bundle)
    }

    /**
     * Only load-enabled CardVirtual accounts count as enabled, so the debit cards the parent
     * accepts are rejected here.
     */
    override fun isAccountEnabled(account: Account): Boolean {
        return if (account is CardAccount) {
            (account.loadEnabled
                    && account.accountType === AccountType.CardVirtual)
        } else {
            false
        }
    }
}
