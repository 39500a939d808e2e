/*
 * Drives the outgoing wallet-to-wallet (P2P) transfer screen. It adds recipient wallet number,
 * purpose and protection code inputs to the base transfer form. Whenever the amount state resets,
 * it waits briefly and then asks for a fee quote, handing the result to showTransfer. On submit it
 * packs the form into a P2pTransferPrecheckArgument and passes it to submitTransfer. The input
 * fields are assigned in onViewCreated, and loadInitialData and resetAmountState dereference them
 * with !!, so those methods need the view to exist.
 */
package app.transfer.p2p

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elrovel.R
import com.google.android.material.textfield.TextInputEditText
import app.callback.Callback
import api.errors.ApiError
import api.errors.RequestState
import app.exchange.PaymentDetails
import app.payout.viewLifecycleScopeOrNull
import app.request.p2p.P2PFeeRequest
import app.services.ServiceLocator
import app.transfer.precheck.P2pTransferPrecheckArgument
import app.transfer2.TransferBaseFragment
import app.transfer2.getAmountText
import app.transfer2.getFeeAmount
import app.transfer2.getFeeCurrency
import app.transfer2.getSelectedAccount
import app.transfer2.getTotalFromCurrency
import app.transfer2.getTotalToAmount
import account.Account
import account.AccountType
import account.WalletAccount
import inputmask.MaskedTextWatcher
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.math.BigDecimal
import kotlin.coroutines.resume

class TransferOutgoingP2PFragment : TransferBaseFragment() {
    /**
     * Holds the latest debounced fee lookup. Each resetAmountState cancels it before starting a
     * new one, so several edits within 200 ms end in a single request.
     */
    private var feeJob: Job? = null

    /**
     * These three inputs stay null until onViewCreated assigns them.
     */
    private var recipientWalletField: TextInputEditText? = null
    private var purposeField: TextInputEditText? = null
    private var protectionCodeField: TextInputEditText? = null

    override fun createContentView(container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.transfer__outgoing__p2p,
            container,
            false
        )
    }

    override fun loadInitialData(additionalParams: Bundle) {
        // Any missing required value short-circuits into executeRequest(ApiError()) and nothing is
        // submitted. Required values are the account, the amount text, the account currency, the
        // purpose and the recipient.
        val fromAccount = getSelectedAccount()
            ?: return executeRequest(ApiError())

        val amount = getAmountText()
            ?: return executeRequest(ApiError())

        val amountCurrency = getSelectedAccount()?.currency
            ?: return executeRequest(ApiError())

        val feeCurrency = getFeeCurrency()
        val feeAmount = getFeeAmount()
        val totalToAmount = getTotalToAmount()
        val totalFromCurrency = getTotalFromCurrency()
        // Only the protection code is optional; empty text becomes null rather than an error.
        val protectionCode = protectionCodeField!!.text.toString().takeIf { it.isNotEmpty() }
        val purposeOfTransfer = purposeField!!.text.toString().takeIf { it.isNotEmpty() }
            ?: return executeRequest(ApiError())
        val recipientWalletNumber = recipientWalletField!!.text.toString().takeIf { it.isNotEmpty() }
            ?: return executeRequest(ApiError())

        // The amount text is parsed with toBigDecimal, which throws on non-numeric text. Fee and
        // total use toBigDecimalOrNull and become null instead. A missing fee currency falls back
        // to the source account's currency.
        val transferDetails = P2pTransferPrecheckArgument(
            fromAccount.id.toString(),
            amount.toBigDecimal(),
            amountCurrency,
            recipientWalletNumber,
            feeAmount?.toBigDecimalOrNull(),
            feeCurrency ?: fromAccount.currency,
            protectionCode,
            purposeOfTransfer,
            totalToAmount?.toBigDecimalOrNull(),
            totalFromCurrency
        )

        // The argument is stored under its class name, which is the key the receiver of the bundle
        // must use.
        additionalParams?.putParcelable(
            P2pTransferPrecheckArgument::class.java.name, transferDetails
        )

        submitTransfer(additionalParams)
    }

    override fun resetAmountState() {
        super.resetAmountState()

        // The lookup runs in the view lifecycle scope, so nothing starts when there is no view.
        // feeJob is a child of this outer coroutine.
        viewLifecycleScopeOrNull?.launch {
            feeJob?.cancel()
            feeJob = launch {
                // Debounce: a cancel during this wait ends the job before any request is sent.
                delay(200)

                // The button stays disabled until showTransfer runs; if the recipient field is
                // empty, the job ends early and leaves it disabled.
                transferButton!!.isEnabled = false
                val fromAccount = getSelectedAccount()
                val amount = getAmountText()
                // Without an account or amount, the transfer preview is cleared with null and no
                // fee is requested.
                if (fromAccount == null || amount == null) {
                    showTransfer(null)
                    return@launch
                }

                // Spaces added by the mask are stripped, so "1234 5678 9012 3456" is sent as
                // "1234567890123456".
                val receiverId = recipientWalletField?.text?.toString()?.replace(" ", "")?.takeIf { it.isNotEmpty() }
                    ?: return@launch

                val feeRequest = P2PFeeRequest()
                feeRequest.receiver = receiverId
                feeRequest.senderAccountId = getSelectedAccount()?.id?.toString()
                feeRequest.currency = amount

                // Bridges the callback request into the coroutine. Both callbacks resume, so the
                // wait always ends with a PaymentDetails or null, and cancelling feeJob cancels
                // the wait.
                val feeResult = suspendCancellableCoroutine<PaymentDetails?> { cont ->
                    feeRequest.enqueue2(
                        FeeSuccessCallback(cont),
                        FeeFailureCallback(cont),
                    )
                }

                // Receives null both on failure and when the response is not a PaymentDetails.
                showTransfer(feeResult)
            }
        }
    }

    override fun getAccountLabel(): String {
        return getString(R.string.account)
    }

    override fun getNextFocusView(editTextInFocus: TextInputEditText): View? {
        // Forward focus order is recipient, purpose, protection code, then the amount input;
        // getPrevFocusView walks the same chain backwards.
        return when (editTextInFocus) {
            recipientWalletField -> purposeField
            purposeField -> protectionCodeField
            protectionCodeField -> amountInput
            else -> null
        }
    }

    override fun getPrevFocusView(editTextInFocus: TextInputEditText): View? {
        return when (editTextInFocus) {
            amountInput -> protectionCodeField
            protectionCodeField -> purposeField
            purposeField -> recipientWalletField
            else -> null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recipientWalletField = view.findViewById<TextInputEditText>(R.id.Fragment_Transaction_P2P_ReceipentWalletNumber_TextInputEditText)!!

        // Every mask change, including ones caused by setText prefill, calls resetAmountState and
        // so schedules a new fee lookup.
        val recipientWalletTextWatcher = MaskedTextWatcher(
            "[0000] [0000] [0000] [0000] [9\u2026]",
            recipientWalletField!!,
            object : MaskedTextWatcher.MaskChangeListener {
                override fun onMaskChanged(
                    maskFilled: Boolean, extractedValue: String, formattedValue: String,
                ) {
                    resetAmountState()
                }
            },
        )
        recipientWalletField!!.addTextChangedListener(recipientWalletTextWatcher)
        recipientWalletField!!.onFocusChangeListener = recipientWalletTextWatcher

        recipientWalletField!!.onFocusChangeListener = FocusChangeListener(this, INITIAL_INDEX)

        purposeField = view.findViewById(R.id.Fragment_Transaction_P2P_PurposeOfPayment_TextInputEditText)
        purposeField!!.onFocusChangeListener = FocusChangeListener(this, INITIAL_INDEX + 1)

        protectionCodeField = view.findViewById(R.id.Fragment_Transaction_P2P_ProtectionCode_TextInputEditText)
        protectionCodeField!!.onFocusChangeListener = FocusChangeListener(this, INITIAL_INDEX + 2)

        // Prefills the form from launch arguments. An account id of -1 and a non-positive AMOUNT
        // both mean the value is absent.
        arguments?.let { args ->
            // параметры для активации данного фрагмента
            val fromAccountId = args.getLong("ACCOUNT_FROM_ID", -1)
            if (fromAccountId != -1L) {
                // The account is read with readBlocking while the view is being created; an id
                // with no match leaves the picker unchanged.
                ServiceLocator.accountRepository!!.readBlocking {
                    findAccountById(fromAccountId)
                }?.let {
                    accountPicker?.setAccount(it)
                }
            }
            args.getString("RECIPIENT_WALLET_NUMBER")?.let {
                recipientWalletField!!.setText(it)
            }
            args.getString("PURPOSE_OF_PAYMENT")?.let {
                purposeField!!.setText(it)
            }
            args.getString("PROTECTION_CODE")?.let {
                protectionCodeField!!.setText(it)
            }
            args.getFloat("AMOUNT", -1f).takeIf { it > 0 }?.let {
                setAmount(BigDecimal(it.toDouble()))
            }
        }
    }

    override fun isAccountEnabled(account: Account): Boolean {
        // Only wallet accounts qualify, and crypto-currency wallets are excluded.
        return account is WalletAccount && account.accountType != AccountType.WalletCryptoCurrency
    }

    override val isFormValid: Boolean get() {
        // The form is invalid when the recipient is empty, and also before onViewCreated while the
        // field is still null; otherwise the base rules decide.
        return recipientWalletField?.let {
            it.text != null && it.text.toString().isNotEmpty() && super.isFormValid
        } ?: false
    }

    /**
     * Resumes with the response when it is a PaymentDetails, and with null for any other
     * RequestState or a null response.
     */
    private class FeeSuccessCallback(
        val continuation: CancellableContinuation<PaymentDetails?>
    ) : Callback<Any?> {
        override fun accept(response: Any?) {
            val rs = response as RequestState?

            val pd = rs as? PaymentDetails
            if (pd != null) {
                continuation.resume(pd)
            } else {
                continuation.resume(null)
            }
        }
    }

    /**
     * Always resumes with null, so a failed request still releases the suspended fee coroutine.
     */
    private class FeeFailureCallback(
        val continuation: CancellableContinuation<PaymentDetails?>
    ) : Callback<Any?> {
        override fun accept(response: Any?) {
            continuation.resume(null)
        }
    }

    companion object {
        /**
         * Base of the indices given to FocusChangeListener for recipient, purpose and protection
         * code.
         */
        const val INITIAL_INDEX = 0
    }
}

/**
 * Focus listener of one of the P2P form's inputs; index is the input's place in the focus order
 * (recipient, purpose, protection code).
 */
private class FocusChangeListener(
    private val fragment: TransferBaseFragment,
    val index: Int,
) : View.OnFocusChangeListener {
    /**
     * Reports every focus gain or loss to the fragment as a single hasFocus flag.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.onInputFocusChange(hasFocus)
    }
}
