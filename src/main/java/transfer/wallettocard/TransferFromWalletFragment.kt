/*
 * Runs a transfer from a wallet to a load-enabled debit card. It limits which accounts can be
 * picked and fetches a new fee quote whenever the amount state resets. On submit it packs the
 * selection, fee, rate and totals into precheck arguments. The source is selectedAccount and the
 * destination is selectedAccount2. The destination filter and transitWallet both look up
 * AvailableTransfer records whose type is "epscard_load_" plus the lowercased source currency. The
 * fee request carries the transit wallet's walletId, or -1 when there is none, and its result goes
 * to showTransfer.
 */
package transfer.wallettocard

import android.os.Bundle
import account.Account
import account.AccountType
import account.CardAccount
import account.WalletAccount
import api.errors.ApiError
import app.account.list.RealmQueryFactory
import app.card.load.CardLoadFeeRequest
import app.exchange.PaymentDetails
import app.math.BigDecimals
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import app.transfer.precheck.StringValues
import app.transfer.precheck.TransferPrecheckWalletToCardArgs
import com.elrovel.R
import model.AvailableTransfer
import java.math.BigDecimal
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lj.TransferInternalBaseFragment

open class TransferFromWalletFragment : TransferInternalBaseFragment() {
    /**
     * Holds the latest fee lookup so the next reset can cancel it, which leaves at most one lookup
     * pending.
     */
    private var feeJob: Job? = null

    override fun loadInitialData(bundle: Bundle) {
        // If any selection, amount, fee or total is missing, submission stops here and a blank
        // ApiError is passed to executeRequest.
        val selectedAccountTo = selectedAccount2 ?: return executeRequest(ApiError())
        val selectedAccountFrom = selectedAccount ?: return executeRequest(ApiError())

        val amount = this.amountText ?: return executeRequest(ApiError())
        val fromCurrency = selectedAccount?.currency ?: return executeRequest(ApiError())

        val feeCurrency = feeCurrency ?: return executeRequest(ApiError())
        val feeAmount = feeAmount ?: return executeRequest(ApiError())

        val toAmount = totalToAmount ?: return executeRequest(ApiError())
        val fromAmount = totalFromCurrency ?: return executeRequest(ApiError())

        // The rate reads as 1 unit of selectedTransfer's fromCurrency to its rate in toCurrency,
        // and all three rate parts are null when no transfer is selected. isCardVirtual false
        // marks a physical card.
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
            isCardVirtual = false
        )
        // The key is the args class name, so any reader of this bundle must use that same name.
        bundle.putParcelable(TransferPrecheckWalletToCardArgs::class.java.name, argValue)

        submitTransfer(bundle)
    }

    override fun resetAmountState() {
        super.resetAmountState()

        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            feeJob?.cancel()

            // The 200 ms delay works as a debounce: a reset that arrives sooner cancels this job
            // before it sends a request.
            feeJob = launch {
                delay(200)

                // The button stays disabled until showTransfer receives the new fee result.
                transferButton!!.isEnabled = false

                val accountFrom = selectedAccount
                val accountTo = selectedAccount2

                val currency = amountText

                val walletId = Ref.LongRef()
                walletId.element = -1L
                // Stays -1 when there is no transit wallet, and the !! throws if the wallet's
                // walletId is null.
                transitWallet?.let { walletId.element = it.walletId!! }

                // Without both accounts and a non-empty amount, the fee display is cleared and no
                // request is sent.
                if (accountFrom == null || accountTo == null || currency.isNullOrEmpty()) {
                    showTransfer(null)
                    return@launch
                }

                // Suspends until a callback fires. A failure, or a success value that is not
                // PaymentDetails, both produce null. Cancelling feeJob cancels this wait.
                val feeDetails: PaymentDetails? = suspendCancellableCoroutine { continuation ->
                    val request = CardLoadFeeRequest().apply {
                        requestId = accountTo.id
                        expiresAt = accountFrom.id!!
                        sequence = walletId.element
                        this.currency = currency
                    }
                    request.enqueue3({
                        continuation.resume(it as? PaymentDetails)
                    }, {
                        continuation.resume(null)
                    })
                }
                showTransfer(feeDetails)
            }
        }
    }

    override fun getAccountLabel2(): String =
        getString(R.string.transfer_precheck__from__wallet)

    /**
     * A destination is enabled only when an AvailableTransfer of the matching type names its id.
     * For example, source currency "EUR" gives type "epscard_load_eur". With no source selected
     * the result is false.
     */
    override fun isDestinationAccountEnabled(account: Account): Boolean {
        this.selectedAccount?.let { accountFrom ->
            val type = "epscard_load_" + accountFrom.currency!!.lowercase(Locale.getDefault())
            val availableTransfers = ServiceLocator.availableTransferRepository!!.readBlocking {
                with(this) {
                    realm.where(AvailableTransfer::class.java)
                        .equalTo("type", type)
                        .findAll()
                }
            }
            for (transfer in availableTransfers) {
                val accountId = transfer.getAccountId()
                if (accountId != null && accountId == account.id) {
                    return true
                }
            }
        }
        return false
    }

    override fun getAccountLabel(): String =
        getString(R.string.transfer_precheck__to__card)

    override fun getAccount(): Account? =
        selectedAccount

    /**
     * Finds the AvailableTransfer that links the source currency to the chosen card and loads the
     * account it names. Returns that account unless its walletId equals the source's id. Returns
     * null when either selection is missing or no record or account is found.
     */
    override val transitWallet: WalletAccount?
        get() {
            val selectedAccountFrom = selectedAccount ?: return null
            val selectedAccountTo = selectedAccount2 ?: return null

            val wallet = ServiceLocator.availableTransferRepository!!.readBlocking {
                val whereQuery = RealmQueryFactory.create(this.realm, this.realm, AvailableTransfer::class.java)

                whereQuery.equalTo("type", "epscard_load_" + selectedAccountFrom.currency!!.lowercase(Locale.getDefault()))
                whereQuery.equalTo("account", selectedAccountTo.id)
                whereQuery.findFirst()
            }?.account

            if (wallet != null) {
                val accountWallet = ServiceLocator.accountRepository!!.readBlocking { this.findAccountById(wallet.toLong()) } as WalletAccount?

                //in case if target wallet is same source wallet
                if (accountWallet != null && accountWallet.walletId != selectedAccountFrom.id) {
                    return accountWallet
                }
            }
            return null
        }

    /**
     * A change is passed on only when it clears the account, when no destination is chosen yet, or
     * when its currency matches the destination's. Any other change is ignored.
     */
    override fun onAccountChanged(account: Account?) {
        if (account == null || selectedAccount2 == null || account.currency == selectedAccount2!!.currency) {
            super.onAccountChanged(account)
        }
    }

    /**
     * Only card accounts that are load-enabled and of type CardDebit count as enabled, and every
     * other account is rejected.
     */
    override fun isAccountEnabled(account: Account): Boolean {
        return if (account is CardAccount) {
            (account.loadEnabled
                    && account.accountType === AccountType.CardDebit)
        } else {
            false
        }
    }

    companion object {
        private const val ZERO = 0
    }
}
