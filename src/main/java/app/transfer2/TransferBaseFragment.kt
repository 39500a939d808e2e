/*
 * Shared screen logic for the legacy transfer forms: onViewCreated looks up the layout's views
 * into nullable fields, adds the account picker child, applies the source account, amount, title
 * and template from the arguments, and registers result listeners on the activity's fragment
 * manager. Each edit of the amount passes through the currency watcher and then validateAmount,
 * which sets or clears the field error and calls resetAmountState to drop the stored quote, hide
 * rate, fee and totals, and recompute the submit buttons. A quote comes back in through
 * showTransfer, and isFormValid accepts the form only with an account, non-empty amount text, a
 * stored quote and no error. Subclasses shape the form through the open hooks, and navigation goes
 * through the Cicerone router held by ServiceLocator.
 */
package app.transfer2

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.getSystemService
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.LegacyFragmentTransactionBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.parcelize.Parcelize
import by.kirich1409.viewbindingdelegate.viewBinding
import app.dispatch.ExecuteRequestTask
import app.exchange.PaymentDetails
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.services.ServiceLocator
import app.utils.currency.AmountTextWatcher as CurrencyTextWatcher
import app.payout.getViewLifecycleScopeOrNull
import io.realm.kotlin.isManaged
import telvito.TelviToFragment as BankTransferFragment
import transfer.wallettocard.TransferFromWalletFragment as CardTopUpFragment
import transfer.wallettocard.VirtualCardTransferFragment as CardTransferFragment
import telvito.TelviToFragment as CryptoTransferFragment
import ui.transfer.internal.WalletToWalletTransferFragment as ExchangeFragment
import app.transfer.p2p.TransferOutgoingP2PFragment as WalletTransferFragment
import account.Account
import account.CardAccount
import account.WalletAccount
import api.errors.ApiError
import elrovel.ui.account.LegacyAccountPickerFragment
import app.blur.BlurFragment
import screens.Screen
import app.transfer.precheck.TransferPrecheckFragment
import java.math.BigDecimal

/**
 * Base fragment of the legacy transfer forms: source account, amount, rate, fee and totals.
 */
open class TransferBaseFragment : Fragment() {
    /**
     * Resolved by the view-binding delegate through BindingFactory, so it is only readable while
     * the fragment has a view; the methods below do not use it and read views through the fields
     * set in onViewCreated instead.
     */
    val binding: LegacyFragmentTransactionBinding by viewBinding(BindingFactory())

    private var pendingCount: Int = 0
    /**
     * Net focus gains minus losses reported by the amount input and by onInputFocusChange, floored
     * at zero; updatePrevNextButtons shows the prev/next row only while it is above zero.
     */
    private var focusCount: Int = 0

    /**
     * Set in onViewCreated from the child fragment in the picker container; null until then, and
     * the ?. calls below then behave as if no account were picked.
     */
    protected var accountPicker: LegacyAccountPickerFragment? = null

    /**
     * The view fields from here on are assigned only in onViewCreated; the show methods return
     * early while their view is null, whereas the methods using !! expect onViewCreated to have
     * run.
     */
    private var accountFromLabel: AppCompatTextView? = null
    protected var transitWalletView: AppCompatTextView? = null
    private var currencyView: AppCompatTextView? = null
    private var rateView: AppCompatTextView? = null
    private var totalFromView: AppCompatTextView? = null
    private var totalToView: AppCompatTextView? = null
    private var feeView: AppCompatTextView? = null

    private var amountLayout: TextInputLayout? = null
    protected var amountInput: TextInputEditText? = null
    protected var transferButton: MaterialButton? = null

    private var prevButton: MaterialButton? = null
    private var nextButton: MaterialButton? = null

    private var templateNameView: AppCompatTextView? = null

    /**
     * Formats text in the amount input; refreshRate sets its fractionDigits to the account
     * currency's count, or to zero when no account is picked.
     */
    private var amountWatcher: CurrencyTextWatcher? = null

    /**
     * Last quote passed to showTransfer; resetAmountState clears it on every amount edit and
     * account change, and isFormValid stays false until a new one is shown.
     */
    protected var selectedTransfer: PaymentDetails? = null
    /**
     * Bundle given to submitTransfer and read by onResultBlurShow; the !! there throws if a Show
     * result arrives before submitTransfer has run.
     */
    private var savedArguments: Bundle? = null

    /**
     * Parcelable so the results can travel in a fragment result bundle; TransferCompleted carries
     * the class name of the screen to return to.
     */
    sealed class Result : Parcelable {
        @Parcelize data object BackPressed : Result()
        @Parcelize data class TransferCompleted(val tag: String) : Result()
    }

    /**
     * Opens the screen built from the bundle saved by submitTransfer; the result object itself is
     * not read.
     */
    fun onResultBlurShow(result: BlurFragment.Result.Show?) {
        // The !! on the Cicerone manager and its navigator holder throw if ServiceLocator has not
        // been set up, and the cast needs the router to be the Cicerone Router.
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter
        val screen = Screen.BundleScreenG(savedArguments!!)

        router.navigateTo(screen)
    }

    /**
     * Leaves the current router screen when the blur screen reports Hide; the result object is not
     * read.
     */
    fun onResultBlurHide(result: BlurFragment.Result.Hide?) {
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter

        router.exit()
    }

    /**
     * Exits the precheck screen, registers the blur listeners again for this view's lifecycle,
     * then posts a Hide command. A FragmentManager keeps one listener per request key, so these
     * replace the ones set in onViewCreated rather than adding a second set.
     */
    private fun onResultPrecheckBackPressed(result: TransferPrecheckFragment.Result.OnBackPressed?) {
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter

        router.exit()

        val manager = requireActivity().supportFragmentManager

        manager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name))
        }
        manager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name))
        }

        // The command goes out under its class name, used both as the result key and as the key
        // inside the bundle.
        val command = BlurFragment.Command.Hide
        val name = BlurFragment.Command.Hide::class.java.name
        val bundle = Bundle()

        bundle.putParcelable(BlurFragment.Command.Hide::class.java.name, command)
        manager.setFragmentResult(name, bundle)
    }

    /**
     * Same exit and listener replacement as the back-pressed case, then posts TransferCompleted on
     * the activity's fragment manager, naming the screen to return to.
     */
    private fun onResultPrecheckTransferCompleted(result: TransferPrecheckFragment.Result.TransferCompleted?) {
        val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter

        router.exit()

        val manager = requireActivity().supportFragmentManager

        manager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name))
        }
        manager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name))
        }

        // Screen that the completed transfer returns to
        val tag = when (this) {
            is WalletTransferFragment -> Screen.BundleScreenE::class.java.name
            is CardTransferFragment -> Screen.BundleScreenZ::class.java.name
            is CardTopUpFragment -> Screen.BundleScreenY::class.java.name
            is ExchangeFragment -> Screen.BundleScreenA::class.java.name
            is BankTransferFragment -> Screen.BundleScreenD::class.java.name
            is CryptoTransferFragment -> Screen.BundleScreenD::class.java.name
            else -> throw IllegalStateException()
        }
        // Example: a WalletTransferFragment posts TransferCompleted with the class name of
        // Screen.BundleScreenE as its tag, under the key of TransferCompleted's class name. A
        // subclass not matched by the when throws IllegalStateException before anything is posted.
        val completed = Result.TransferCompleted(tag)
        val name = Result.TransferCompleted::class.java.name
        val bundle = Bundle()

        bundle.putParcelable(Result.TransferCompleted::class.java.name, completed)
        manager.setFragmentResult(name, bundle)
    }

    /**
     * Text for the label above the source account picker, applied once in onViewCreated when the
     * picker fragment is found.
     */
    open fun getAccountLabel(): String {
        return getString(R.string.account)
    }

    /**
     * Subclass hook for extra form fields; onCreateView adds a non-null result to the centre
     * container. The container argument is the inflated root of the layout, not the centre
     * container.
     */
    open fun createContentView(container: ViewGroup): View? {
        return null
    }

    /**
     * Runs on transfer button clicks, and after the keyboard is closed while an account is picked;
     * the default queues an ExecuteRequestTask built from a fresh ApiError and does not read the
     * bundle.
     */
    open fun loadInitialData(bundle: Bundle) {
        val request = ApiError()

        executeRequest(request)
    }

    /**
     * Hands the request and this fragment to ServiceLocator's executor manager; the !! throws if
     * that manager is not set.
     */
    fun executeRequest(request: ApiError) {
        ServiceLocator.executorManager!!.execute(ExecuteRequestTask(request, this))
    }

    /**
     * Saves the bundle for onResultBlurShow, which opens the screen built from it when the blur
     * screen reports Show, and first opens the service screen.
     */
    open fun submitTransfer(bundle: Bundle?) {
        savedArguments = bundle

        val ciceroneManager = ServiceLocator.ciceroneManager!!
        val router = ciceroneManager.navigatorHolder!!.router as NavigationRouter
        val screen = Screen.ServiceScreen()

        router.navigateTo(screen)
    }

    /**
     * Called by the picker when its selection changes: updates the transit wallet line, reapplies
     * currency formatting to the amount, then drops the quote so submit stays disabled until a new
     * one is shown.
     */
    open fun onAccountChanged(selectedAccount: Account?) {
        showTransitWallet()
        refreshRate()
        resetAmountState()
    }

    /**
     * Reads the picker's account on each access; null when no picker was found or nothing is
     * picked.
     */
    val selectedAccount: Account? get() {
        return accountPicker?.getAccount()
    }

    /**
     * Filter handed to the picker in onViewCreated; the default offers every account.
     */
    open fun isAccountEnabled(account: Account): Boolean {
        return true
    }

    /**
     * The error is cleared first, and the min and max checks then run in that order. If both fail,
     * the max message is the one left shown. Comparisons use the float's decimal text, so 1.2f
     * equals a limit of 1.20. The quote is always
     * dropped at the end.
     */
    fun validateAmount(amount: Float?) {
        // Setting isErrorEnabled to false clears an earlier error; setError with non-null text
        // turns it back on, and isFormValid reads that flag.
        amountLayout!!.isErrorEnabled = false
        if (amount != null) {
            // The limit hook receives the float widened to a double, so 1.1f arrives as
            // 1.10000002384185791015625; only the comparison uses the float's short decimal text.
            val minAmount = getMinAmount(BigDecimal(amount.toDouble()))
            if (minAmount != null) {
                if (minAmount.compareTo(BigDecimal(amount.toString())) > 0) {
                    amountLayout!!.setError(requireContext().getString(R.string.fragment_transaction__hint__amount_min) + ": " + minAmount)
                }
            }

            val maxAmount = getMaxAmount(BigDecimal(amount.toDouble()))
            if (maxAmount != null) {
                if (maxAmount.compareTo(BigDecimal(amount.toString())) < 0) {
                    amountLayout!!.setError(requireContext().getString(R.string.fragment_transaction__hint__amount_max) + ": " + maxAmount)
                }
            }
        }

        // Reached on every amount edit through the watcher added in onViewCreated, so each
        // keystroke also hides the rate, fee and totals until showTransfer is called again.
        resetAmountState()
    }

    /**
     * Default lower limit of zero, so only a negative amount fails it; for example -5 shows the
     * min hint followed by ": 0".
     */
    open fun getMinAmount(amount: BigDecimal?): BigDecimal? {
        return BigDecimal("0")
    }

    /**
     * Null means no upper limit, and the max check is skipped.
     */
    open fun getMaxAmount(amount: BigDecimal?): BigDecimal? {
        return null
    }

    /**
     * Clears the quote, hides the four detail lines, then recomputes the buttons, which end up
     * disabled because isFormValid needs a quote.
     */
    open fun resetAmountState() {
        selectedTransfer = null

        showRate(null)
        showFee(null)
        showTotalFrom(null)
        showTotalTo(null)

        updateSubmitButtons()
    }

    /**
     * Empties the picker; the account argument is not read.
     */
    fun clearAccount(account: Account?) {
        accountPicker?.setAccount(null)
    }

    /**
     * Null only while amountInput is unset, that is before onViewCreated.
     */
    val amountText: String? get() {
        // The amount watcher groups thousands with spaces ("1 000"); the readers parse a plain number.
        return amountInput?.text?.toString()?.replace(" ", "")
    }

    /**
     * Setting text runs both amount watchers. null writes empty text, which validateAmount
     * receives as null. The preset from onViewCreated is a float widened to double, so 12.5f
     * writes 12.5, but 0.1f writes 0.100000001490116119384765625.
     */
    fun setAmount(amount: BigDecimal?) {
        val amountInput = amountInput ?: return

        if (amount == null) {
            amountInput.setText("")
        } else {
            amountInput.setText(amount.toString())
        }
    }

    /**
     * Account used by refreshRate; open so a subclass can supply it from somewhere other than the
     * picker.
     */
    open fun getAccount(): Account? {
        return selectedAccount
    }

    /**
     * These quote getters return null once resetAmountState has cleared the quote.
     */
    val feeAmount: String? get() {
        return selectedTransfer?.feeAmount
    }

    val feeCurrency: String? get() {
        return selectedTransfer?.feeCurrency
    }

    fun getTotalFromAmount(): String? {
        return selectedTransfer?.totalAmount
    }

    val totalFromCurrency: String? get() {
        return selectedTransfer?.totalCurrency
    }

    val totalToAmount: String? get() = selectedTransfer?.totalAmount  // the total to debit, in totalFromCurrency as its readers pair it

    /**
     * Counts focus on the form's own inputs the same way as on the amount input, so the prev/next
     * group follows them too.
     */
    fun onInputFocusChange(hasFocus: Boolean) {
        // Clamped at zero: with a count of 0, a loss leaves it at 0, and one later gain makes it 1
        // and lets the row show.
        focusCount = maxOf(0, focusCount + (if (hasFocus) 1 else -1))
        updatePrevNextButtons()
    }

    /**
     * With no currency the view is made INVISIBLE rather than GONE, so it keeps its space beside
     * the amount.
     */
    open fun setCurrencyText(currencyText: String?) {
        val currencyView = currencyView ?: return

        if (currencyText != null) {
            currencyView.text = currencyText
            currencyView.visibility = View.VISIBLE
        } else {
            currencyView.visibility = View.INVISIBLE
            currencyView.text = ""
        }
    }

    /**
     * Hook for an intermediate wallet; the default null hides the transit line.
     */
    open val transitWallet: WalletAccount? get() {
        return null
    }

    /**
     * The subclass wallet is only asked for while an account is picked.
     */
    open fun showTransitWallet() {
        val transitWallet = if (selectedAccount != null) {
            this.transitWallet
        } else {
            null
        }

        if (transitWallet != null) {
            val transitWalletLabel = "${getString(R.string.fragment_transaction__hint__transit_wallet)}: "
            val transitWalletText = SpannableString("$transitWalletLabel${transitWallet.number}")
            val labelSpan = ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.accentBlue, null))

            // The span starts where the label ends, so only the wallet number is coloured; for
            // example a 16-character label and an 8-character number colour positions 16 to 24.
            transitWalletText.setSpan(
                labelSpan,
                transitWalletLabel.length,
                transitWalletLabel.length + transitWallet.number!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            transitWalletView!!.text = transitWalletText
            transitWalletView!!.visibility = View.VISIBLE
        } else {
            transitWalletView!!.visibility = View.GONE
        }
    }

    /**
     * The line shows only for a quote whose rate is present and is not the exact text "1"; the
     * check compares text, so "1.0" is still shown.
     */
    fun showRate(payment: PaymentDetails?) {
        val rateView = rateView ?: return

        if (payment != null) {
            val rate = payment.rate
            if (rate != null && !rate.contentEquals("1")) {
                val label = "${getString(R.string.fragment_transaction__hint__currency_rate)}: "
                val debitCurrency = payment.totalCurrency
                val creditCurrency = payment.toCurrency
                // Example: totalCurrency USD, toCurrency EUR and rate 0.92 give the label, then "1
                // USD = 0.92 EUR"; if either currency is null, only the rate follows the label.
                val text = if (debitCurrency != null && creditCurrency != null) {
                    "${label}1 $debitCurrency = $rate $creditCurrency"
                } else {
                    "$label$rate"
                }
                val output = SpannableString(text)
                val labelSpan = ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.accentBlue, null))

                // Colours everything after the label, that is the whole rate part.
                output.setSpan(labelSpan, label.length, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                rateView.text = output
                rateView.visibility = View.VISIBLE
                // Returning here means the clearing code below runs only when nothing was shown.
                return
            }
        }

        rateView.text = ""
        rateView.visibility = View.GONE
    }

    /**
     * Fee line formatted as the fee label, ": ", then the amount and, when present, the currency;
     * hidden when the quote or its fee amount is null.
     */
    fun showFee(payment: PaymentDetails?) {
        val feeView = feeView ?: return

        val amount = payment?.feeAmount
        val currency = payment?.feeCurrency

        if (amount != null) {
            val text = StringBuilder()

            text.append(getString(R.string.dialog_receipt__fee)).append(": ").append(amount)
            if (currency != null) {
                text.append(" ").append(currency)
            }
            feeView.text = text
            feeView.visibility = View.VISIBLE
        } else {
            feeView.text = ""
            feeView.visibility = View.GONE
        }
    }

    /**
     * Total to debit, from the quote's totalAmount and totalCurrency, formatted like the fee line.
     */
    fun showTotalFrom(payment: PaymentDetails?) {
        val totalFromView = totalFromView ?: return

        val amount = payment?.totalAmount
        val currency = payment?.totalCurrency

        if (amount != null) {
            val text = StringBuilder()

            text.append(getString(R.string.fragment_transaction__hint__total_to_debit)).append(": ").append(amount)
            if (currency != null) {
                text.append(" ").append(currency)
            }
            totalFromView.text = text
            totalFromView.visibility = View.VISIBLE
        } else {
            totalFromView.text = ""
            totalFromView.visibility = View.GONE
        }
    }

    /**
     * Total to credit uses toAmount and toCurrency; toCurrency is also the right-hand currency of
     * the rate line.
     */
    fun showTotalTo(payment: PaymentDetails?) {
        val totalToView = totalToView ?: return

        val amount = payment?.toAmount
        val currency = payment?.toCurrency

        if (amount != null) {
            val text = StringBuilder()

            text.append(getString(R.string.fragment_transaction__hint__total_to_credit)).append(": ").append(amount)
            if (currency != null) {
                text.append(" ").append(currency)
            }
            totalToView.text = text
            totalToView.visibility = View.VISIBLE
        } else {
            totalToView.text = ""
            totalToView.visibility = View.GONE
        }
    }

    /**
     * The quote is stored in either case, so isFormValid and the getters above see it even when
     * its details stay hidden.
     */
    fun showTransfer(payment: PaymentDetails?) {
        selectedTransfer = payment

        // The details are only shown while the amount block is visible
        val view = view
        // The amount frame counts as hidden when INVISIBLE or GONE, and then all four lines are
        // cleared.
        if (view != null && view.findViewById<View>(R.id.Fragment_Transaction_Amount_FrameLayout).visibility == View.VISIBLE) {
            showRate(payment)
            showFee(payment)
            showTotalFrom(payment)
            showTotalTo(payment)
        } else {
            showRate(null)
            showFee(null)
            showTotalFrom(null)
            showTotalTo(null)
        }

        updateSubmitButtons()
    }

    /**
     * The transfer button and the keyboard next button share this enabled state;
     * updatePrevNextButtons changes the next button's text and click action but never its enabled
     * flag.
     */
    fun updateSubmitButtons() {
        val enabled = isFormValid

        transferButton?.isEnabled = enabled
        nextButton?.isEnabled = enabled
    }

    /**
     * Checks in order: a picked account, the amount layout, non-empty amount text once spaces are
     * removed, a stored quote, and no error on the layout. Example: "1 000" with a quote and no
     * error is valid, while the same text after an edit has cleared the quote is not.
     */
    open val isFormValid: Boolean
        get() {
            if (accountPicker?.getAccount() == null) {
                return false
            }
            if (amountLayout != null) {
                val amountString = amountText

                if (amountString == null || amountString.isEmpty()) {
                    return false
                }

                if (selectedTransfer == null) {
                    return false
                }

                return !amountLayout!!.isErrorEnabled
            }
            return false
        }

    /**
     * Applies the account's currency to the amount field: shows its code, looks the currency up
     * synchronously in the repository, and on a match sets the watcher's decimals and writes the
     * same text back so it is reformatted.
     */
    open fun refreshRate() {
        val account = getAccount()
        if (account != null) {
            val currencyText = account.currency

            setCurrencyText(currencyText)

            val currency = ServiceLocator.currencyRepository!!.readBlocking {
                findCurrency(currencyText)
            }

            if (currency != null) {
                // Example: a currency count of 2 lets the watcher keep two decimals. Writing the
                // text back reruns both watchers, so the amount is revalidated and the quote
                // dropped.
                amountWatcher!!.fractionDigits = currency.count
                val amount = amountInput!!.text.toString()

                amountInput!!.setText(amount)
            }
        } else {
            setCurrencyText(null)
            // With no account the currency text is hidden and decimals are set to zero; the
            // current amount text is not rewritten.
            amountWatcher!!.fractionDigits = 0
        }
    }

    /**
     * Subclass hooks for the input after or before the focused one; updatePrevNextButtons hides
     * the whole row when both return null, as the defaults do.
     */
    open fun getNextFocusView(editTextInFocus: TextInputEditText): View? {
        return null
    }

    open fun getPrevFocusView(editTextInFocus: TextInputEditText): View? {
        return null
    }

    /**
     * Hides the soft keyboard for whatever view holds focus in the activity, then reruns
     * loadInitialData with an empty bundle if an account is picked. This is what the close button
     * and the amount input's Done button do.
     */
    fun hideKeyboard() {
        val inputView = requireActivity().currentFocus

        if (inputView != null) {
            val inputMethodManager = inputView.context.getSystemService<InputMethodManager>()
            inputMethodManager?.hideSoftInputFromWindow(inputView.windowToken, 0)
        }

        if (selectedAccount != null) {
            loadInitialData(Bundle())
        }
    }

    /**
     * Moves focus to the input that follows the focused one; the argument must be a MaterialButton
     * or the cast throws. When the target is the amount input, its focus listener then refreshes
     * the row.
     */
    fun showNextFocusButton(button: View) {
        val nextButton = button as MaterialButton
        val view = view
        if (view != null) {
            val inputView = view.findFocus()
            if (inputView is TextInputEditText) {
                val focusView = getNextFocusView(inputView)
                if (focusView != null) {
                    nextButton.visibility = View.VISIBLE
                    focusView.requestFocus()
                }
            }
        }
    }

    /**
     * Rebuilds the keyboard helper row from focusCount and the currently focused view.
     */
    fun updatePrevNextButtons() {
        val view = view

        if (view != null) {
            val buttonGroup = view.findViewById<View>(
                R.id.Fragment_Transaction_ButtonPrevNext_Group
            )

            if (buttonGroup != null) {
                // Example: the amount input gains focus and a subclass next hook returns another
                // input. The count becomes 1, prev follows getPrevFocusView, and next reads Done
                // because the amount input branch is checked first.
                if (focusCount > 0) {
                    var prevFocusView: View? = null
                    var nextFocusView: View? = null
                    val inputView = view.findFocus()

                    if (inputView is TextInputEditText) {
                        prevFocusView = getPrevFocusView(inputView)
                        nextFocusView = getNextFocusView(inputView)

                        // A focused input with no neighbour in either direction hides the whole
                        // row and skips the button updates.
                        if (prevFocusView == null && nextFocusView == null) {
                            buttonGroup.visibility = View.GONE
                            return
                        }
                    }

                    // Neighbouring focus targets are expected to be text inputs
                    val prevButton = prevButton
                    // When focus is not on a TextInputEditText both neighbours stay null, so both
                    // buttons hide while the row itself is still shown below.
                    if ((prevFocusView as TextInputEditText?) != null) {
                        prevButton!!.visibility = View.VISIBLE
                    } else {
                        prevButton!!.visibility = View.GONE
                    }

                    // On the amount input next always reads Done and closes the keyboard; on
                    // another input it reads Next and moves focus. Each pass replaces the click
                    // listener set in onViewCreated.
                    val nextButton = nextButton
                    val nextInput = nextFocusView as TextInputEditText?
                    if (inputView === amountInput) {
                        nextButton!!.text = getString(R.string.fragment_transaction__keyboard_button_done)
                        nextButton.setOnClickListener { hideKeyboard() }
                        nextButton.visibility = View.VISIBLE
                    } else if (nextInput != null) {
                        nextButton!!.text = getString(R.string.fragment_transaction__keyboard_button_next)
                        nextButton.setOnClickListener { showNextFocusButton(nextButton) }
                        nextButton.visibility = View.VISIBLE
                    } else {
                        nextButton!!.visibility = View.GONE
                    }

                    buttonGroup.visibility = View.VISIBLE
                } else {
                    buttonGroup.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The subclass content is added before the view is returned, so it already exists when
     * onViewCreated looks views up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.legacy__fragment_transaction, container, false)

        val contentCenter = createContentView(view as ViewGroup)

        if (contentCenter != null) {
            val containerLayout = view.findViewById<ViewGroup>(R.id.Fragment_Transaction_FragmentContentCenter)
            containerLayout?.addView(contentCenter)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The picker is added only on first creation; after a restore the child fragment manager
        // recreates it, and findFragmentById below finds it either way. commitNow makes it
        // findable within this same call.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.Fragment_Transaction_AccountPicker_From, LegacyAccountPickerFragment(), null)
                .commitNow()
        }

        accountFromLabel = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_AccountPicker_From_Label)
        transitWalletView = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_TransitWallet_AppCompatTextView)
        currencyView = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_Currency_AppCompatTextView)
        rateView = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_Rate_AppCompatTextView)
        feeView = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_Fee_AppCompatTextView)
        totalFromView = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_TotalFrom_AppCompatTextView)
        totalToView = view.findViewById<AppCompatTextView>(R.id.Fragment_Transaction_TotalTo_AppCompatTextView)

        templateNameView = view.findViewById<AppCompatTextView>(R.id.templateName)

        // Reads the keys TITLE, TEMPLATE_ID (-1 when absent), ACCOUNT_FROM_ID and AMOUNT (both 0
        // when absent); requireArguments throws if the fragment has no arguments.
        val arguments = requireArguments()
        val toolbar: MaterialToolbar = view.findViewById(R.id.toolbar)

        toolbar.setTitle(arguments.getString("TITLE", ""))
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val templateLayout = view.findViewById<ViewGroup>(R.id.Fragment_Transaction_FavouriteTemplate_ViewGroup)
        val templateId = arguments.getLong("TEMPLATE_ID", -1)

        // -1 means no template, and the row is hidden; otherwise the name is read synchronously
        // and left unchanged when the template or its name is null.
        if (templateId == -1L) {
            templateLayout.visibility = View.GONE
        } else {
            templateLayout.visibility = View.VISIBLE

            val template = ServiceLocator.transferTemplateRepository!!.readBlocking {
                findById(templateId)
            }

            if (template != null) {
                val templateName: String? = template.displayName

                if (templateName != null) {
                    val templateNameText: AppCompatTextView = templateLayout.findViewById(R.id.templateName)
                    templateNameText.text = templateName
                }
            }
        }

        // The change button only refreshes the transit wallet line.
        val changeButton = view.findViewById<Button>(R.id.Template_Button_Change)

        changeButton.setOnClickListener { v ->
            showTransitWallet()
        }

        // A transfer click runs loadInitialData with an empty bundle.
        transferButton = view.findViewById(R.id.Fragment_Transaction_ButtonTransfer_AppCompatButton)
        transferButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val args = Bundle()

                loadInitialData(args)
            }
        })

        val fragmentFrom: Fragment? =
            childFragmentManager.findFragmentById(R.id.Fragment_Transaction_AccountPicker_From)

        // Without the picker fragment none of the account setup below runs, accountPicker stays
        // null, and isFormValid stays false.
        if (fragmentFrom != null) {
            accountPicker = fragmentFrom as LegacyAccountPickerFragment

            accountFromLabel!!.text = getAccountLabel()
            // Both picker callbacks are set before the argument account is applied below.
            accountPicker!!.setOnComparePredicate { account ->
                isAccountEnabled(account)
            }

            accountPicker!!.setOnAccountChangedConsumer { account ->
                onAccountChanged(account)
            }

            val accountFromId = arguments.getLong("ACCOUNT_FROM_ID")

            // 0 means no source account was passed. Only wallet and card accounts are taken, so
            // any other type, or an id that finds nothing, leaves the picker empty.
            if (accountFromId != 0L) {
                val account = ServiceLocator.accountRepository!!.readBlocking {
                    val account = findAccountById(accountFromId)
                    // Managed objects are copied out so they stay usable outside the read
                    val mAccount = when (account) {
                        is WalletAccount -> if (account.isManaged()) {
                            realm.copyFromRealm(account) as WalletAccount
                        } else {
                            account
                        }

                        is CardAccount -> if (account.isManaged()) {
                            realm.copyFromRealm(account) as CardAccount
                        } else {
                            account
                        }

                        else -> null
                    }

                    mAccount
                }

                if (account != null) {
                    accountPicker?.setAccount(account)
                }
            }
        }

        amountLayout =
            view.findViewById<TextInputLayout>(R.id.Fragment_Transaction_Amount_TextInputLayout)
        amountInput =
            view.findViewById<TextInputEditText>(R.id.Fragment_Transaction_Amount_TextInputEditText)

        // The watcher starts with zero fraction digits until refreshRate applies the account
        // currency's count. The validating watcher is added after it, so on each change it runs
        // after the currency watcher.
        amountWatcher = CurrencyTextWatcher(amountInput!!, 0) {}
        amountInput!!.removeTextChangedListener(amountWatcher)
        amountInput!!.addTextChangedListener(amountWatcher)
        amountInput!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Spaces are stripped before parsing, so "1 000.5" becomes 1000.5f. Empty or
            // non-numeric text is validated as null, which only clears the error and drops the
            // quote.
            override fun afterTextChanged(s: Editable) {
                try {
                    validateAmount(amountText!!.toFloat())
                } catch (ex: NumberFormatException) {
                    validateAmount(null)
                }
            }
        })

        // 0 counts as no preset amount; see setAmount for how the widened value is written.
        val argAmount = arguments.getFloat("AMOUNT", 0.0f)

        if (argAmount != 0.0f) {
            val amount = BigDecimal(argAmount.toDouble())

            setAmount(amount)
        }

        // Same clamped counting as onInputFocusChange: a gain adds one, a loss subtracts one, and
        // the count never drops below zero.
        amountInput!!.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                val newCount = focusCount + (if (hasFocus) 1 else -1)

                if (newCount >= 1) {
                    focusCount = newCount
                } else {
                    focusCount = 0
                }
                updatePrevNextButtons()
            }
        }

        // These calls must follow the watcher setup, since refreshRate dereferences amountWatcher
        // and amountInput, and they match the line and formatting to any account set from the
        // arguments.
        showTransitWallet()
        refreshRate()

        val closeButton = view.findViewById<Button>(R.id.Fragment_Transaction_ButtonKeyboardClose)

        closeButton.setOnClickListener { v ->
            hideKeyboard()
        }

        // The prev and next listeners only refresh the row; updatePrevNextButtons replaces the
        // next button's listener whenever it shows that button.
        prevButton = view.findViewById<MaterialButton>(R.id.Fragment_Transaction_ButtonKeyboardPrev)
        prevButton!!.setOnClickListener { v ->
            updatePrevNextButtons()
        }

        nextButton = view.findViewById<MaterialButton>(R.id.Fragment_Transaction_ButtonKeyboardNext)
        nextButton!!.setOnClickListener { v ->
            updatePrevNextButtons()
        }

        // Watches the activity's first content child for layout changes through
        // ViewHeightListener, given that view's height at this moment, which may still be 0 before
        // the first layout pass.
        val content = requireActivity().findViewById<View>(android.R.id.content)

        if (content != null) {
            val rootView = (content as ViewGroup).getChildAt(0) as ViewGroup
            val height = rootView.height

            rootView.viewTreeObserver.addOnGlobalLayoutListener(ViewHeightListener(rootView, this, height))
        }

        // Results of the blur and precheck screens arrive through the activity's fragment manager
        val manager = requireActivity().supportFragmentManager

        manager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name))
        }
        manager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name))
        }
        manager.setFragmentResultListener(TransferPrecheckFragment.Result.OnBackPressed::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultPrecheckBackPressed(bundle.getParcelable(TransferPrecheckFragment.Result.OnBackPressed::class.java.name))
        }
        manager.setFragmentResultListener(TransferPrecheckFragment.Result.TransferCompleted::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultPrecheckTransferCompleted(bundle.getParcelable(TransferPrecheckFragment.Result.TransferCompleted::class.java.name))
        }

        // While the view is at least started, every emission of the template flow rereads the
        // template named by TEMPLATE_ID and shows its name, or empty text for a null name; the
        // emitted values themselves are not used. Nothing is collected when
        // getViewLifecycleScopeOrNull returns null.
        getViewLifecycleScopeOrNull()?.launchWhenStarted {
            ServiceLocator.transferTemplateRepository!!
                .templates!!
                .collect {
                    val templateId = arguments.getLong("TEMPLATE_ID", -1L)

                    if (templateId != -1L) {
                        val template = ServiceLocator.transferTemplateRepository!!.readBlocking {
                            findById(templateId)
                        }

                        if (template != null) {
                            templateNameView!!.text = template.displayName ?: ""
                        }
                    }
                }
        }
    }
    /**
     * Holds a single entry, the reference to the binding property.
     */
    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val delegatedProperties = arrayOf<kotlin.reflect.KProperty<*>>(TransferBaseFragment::binding)
    }
}
