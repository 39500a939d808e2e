/*
 * Drives a wallet-to-wallet transfer screen in which both account pickers accept only wallet
 * accounts that are not crypto-currency wallets. Each amount reset schedules a debounced fee
 * lookup that disables the transfer button and then passes either a fetched PaymentDetails or null
 * to showTransfer. feeJob is the state shared between successive resets, so a newer reset cancels
 * the pending lookup. loadInitialData only submits when all nine required values are present,
 * packing them into parcelable precheck arguments; otherwise it reports a blank ApiError through
 * executeRequest.
 */
package ui.transfer.internal

import android.os.Bundle
import account.Account
import account.AccountType
import account.WalletAccount
import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import app.exchange.PaymentDetails
import app.payout.getViewLifecycleScopeOrNull
import app.transfer.precheck.StringValues
import app.transfer.precheck.TransferPrecheckWalletToWalletArgs
import com.elrovel.R
import exchange.request.FeeRequest
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lj.TransferInternalBaseFragment

class WalletToWalletTransferFragment : TransferInternalBaseFragment() {

    /**
     * Latest pending fee lookup; kept so the next reset can cancel it and at most one lookup is in
     * flight.
     */
    private var feeJob: Job? = null

    companion object {
        @JvmField
        val DEFAULT_STATE: Int = 0
    }

    /**
     * Returns the transfer_precheck__to__wallet string, while getAccountLabel returns the from
     * counterpart.
     */
    override fun getAccountLabel2(): String {
        return getString(R.string.transfer_precheck__to__wallet)
    }

    override fun getAccountLabel(): String {
        return getString(R.string.transfer_precheck__from__wallet)
    }

    /**
     * Destination uses the same rule as the source, so both pickers offer the same accounts.
     */
    override fun isDestinationAccountEnabled(acc: Account): Boolean {
        return isAccountEnabled(acc)
    }

    override fun isAccountEnabled(acc: Account): Boolean {
        // Any non-WalletAccount is rejected, and so is a WalletAccount whose accountType is
        // WalletCryptoCurrency.
        return acc is WalletAccount && acc.accountType != AccountType.WalletCryptoCurrency
    }

    override fun resetAmountState() {
        // The base reset runs first, then the fee lookup is rescheduled on top of it.
        super.resetAmountState()
        val lifecycle = getViewLifecycleScopeOrNull()
        // When no view lifecycle scope is returned, no fee lookup is scheduled at all.
        if(lifecycle != null) {
            lifecycle.launchWhenResumed {
                val job = feeJob
                // Cancelling the previous job debounces input: three resets within 200 ms leave
                // only the last job running past its delay.
                if (job != null) job.cancel()
                feeJob = launch {
                    delay(200L)
                    // The button stays disabled until showTransfer handles the new quote; the !!
                    // throws if transferButton is null.
                    transferButton!!.isEnabled = false
                    val something = DEFAULT_STATE
                    val ba = selectedAccount
                    val selected = selectedAccount2
                    val amt = amountText
                    // A missing account or an empty amount skips the network request and shows an
                    // empty quote.
                    if (ba == null || selected == null || amt.isNullOrEmpty()) {
                        showTransfer(null)
                    } else {
                        // Bridges the callback API into the coroutine: a PaymentDetails result
                        // resumes with it, while any other RequestState and any ApiError resume
                        // with null.
                        val paymentDetails = suspendCancellableCoroutine<PaymentDetails?> { coro ->
                            val request = FeeRequest()
                            // The source account id, the destination account id (which must be
                            // non-null) and the raw amount text fill the request's fields.
                            request.requestId = ba.id
                            request.expiresAt = selected.id!!
                            request.currency = amt
                            request.enqueue3(object : Callback<RequestState> {
                                override fun accept(result: RequestState) {
                                    if (result is PaymentDetails) {
                                        coro.resume(result)
                                    } else {
                                        coro.resume(null as PaymentDetails?)
                                    }
                                }
                            }, object : Callback<ApiError> {
                                override fun accept(result: ApiError) {
                                    coro.resume(null as PaymentDetails?)
                                }
                            })
                        }
                        // Runs only after the request has answered; null means no usable fee
                        // quote.
                        showTransfer(paymentDetails)
                    }
                }
            }
        }
    }

    /**
     * Each nested null check that fails falls through to its own executeRequest(ApiError()) and
     * return, so the transfer is submitted only when all checks pass.
     */
    override fun loadInitialData(bundle2: Bundle) {
        val selectedSource = selectedAccount
        if(selectedSource != null) {
            val selectedDest = selectedAccount2
            if(selectedDest != null) {
                val amt = amountText
                if(amt != null) {
                    val ba1 = selectedAccount
                    if(ba1 != null) {
                        val firstSource = ba1.currency
                        if(firstSource != null) {
                            val fee = feeCurrency
                            if(fee != null) {
                                val feeFinal = feeAmount
                                if(feeFinal != null) {
                                    val total = totalToAmount
                                    if(total != null) {
                                        val totalFrom = totalFromCurrency
                                        if(totalFrom != null) {
                                            val from = StringValues.requireString(selectedSource)
                                            val to = StringValues.requireString(selectedDest)
                                            // BigDecimal throws NumberFormatException on text that
                                            // isn't a number, for example "abc", whereas the fee
                                            // and total below use toBigDecimalOrNull and become
                                            // null for the same text.
                                            val curDecimal = BigDecimal(amt)
                                            val feeDecimal = feeFinal.toBigDecimalOrNull()
                                            val amtDecimal = total.toBigDecimalOrNull()
                                            // BigDecimal.ONE is passed in the slot that follows
                                            // the fee currency.
                                            val default = BigDecimal.ONE

                                            // selectedTransfer is optional: its from currency,
                                            // parsed rate and to currency each become null when it
                                            // is absent, and the rate is also null if it cannot be
                                            // parsed.
                                            val ts = selectedTransfer
                                            val ts2 = ts?.fromCurrency
                                            val ts3 = ts?.rate
                                            val ts4 = if (ts3 != null) ts3.toBigDecimalOrNull() else null
                                            val ts5 = ts?.toCurrency

                                            val args = TransferPrecheckWalletToWalletArgs(
                                                from,
                                                to,
                                                curDecimal,
                                                firstSource,
                                                feeDecimal,
                                                fee,
                                                default,
                                                ts2,
                                                ts4,
                                                ts5,
                                                amtDecimal,
                                                totalFrom
                                            )

                                            // The arguments are stored under the class's fully
                                            // qualified name, so the reader must look them up with
                                            // that same key.
                                            bundle2.putParcelable(
                                                TransferPrecheckWalletToWalletArgs::class.java.name,
                                                args
                                            )
                                            // The return keeps execution from falling through to
                                            // the error report below.
                                            submitTransfer(bundle2)
                                            return
                                        }
                                        executeRequest(ApiError())
                                        return
                                    }
                                    executeRequest(ApiError())
                                    return
                                }
                                executeRequest(ApiError())
                                return
                            }
                            executeRequest(ApiError())
                            return
                        }
                        executeRequest(ApiError())
                        return
                    }
                    executeRequest(ApiError())
                    return
                }
                executeRequest(ApiError())
                return
            }
            executeRequest(ApiError())
            return
        }
        executeRequest(ApiError())
    }
}
