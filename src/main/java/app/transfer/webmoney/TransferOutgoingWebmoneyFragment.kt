/*
 * Runs a form for sending money from a chosen account to a webmoney wallet. Three text fields, an
 * account picker child and an amount child each turn user input into TransferOutgoingEvent values
 * sent through the screen object. A Coordinator links that screen to the feature in both
 * directions, and render writes each new TransferOutgoingWebmoneyState back into the views. The
 * screen, coordinator, presenter and formatter exist only between onViewCreated and onDestroyView.
 * Listeners on the activity's fragment manager react to blur results by opening the precheck
 * screen or leaving it. They react to precheck results by closing it, then either hiding the blur
 * or posting TransferResult.TransferCompleted.
 */
package app.transfer.webmoney

import app.account.ui.AccountPickerFragment
import app.account.ui.AccountPickerState
import app.amount.AmountFragment as AmountInputFragment
import app.amount.AmountInputWidgetState as AmountInputState
import app.text.CaretCalculator
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.mvi.Binder as Coordinator
import by.kirich1409.viewbindingdelegate.viewBinding
import cardinput.CardInputUtils
import app.util.onClick
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingWebmoneyBinding
import account.Account
import app.blur.BlurFragment
import app.transfer.precheck.TransferPrecheckArgumentOutgoingWebMoney
import app.transfer.precheck.TransferPrecheckFragment
import app.utils.currency.SpacedNumberFormatter
import java.math.BigDecimal
import elrovel.player.ui.DialogClickListener
import screens.Screen
import app.services.ServiceLocator
import app.mvi.MviView as ViewScreen
import app.transfer.webmoney.TransferOutgoingWebmoneyFragmentArgumentTemplate as TransferOutgoingWebmoneyFragmentArgs

/**
 * The layout is inflated by the Fragment(layoutId) constructor, and the binding below attaches to
 * that inflated view.
 */
class TransferOutgoingWebmoneyFragment : Fragment(R.layout.transfer__outgoing__webmoney) {

    /**
     * Binds through requireView(), so it can be used only while the view exists, from
     * onViewCreated until onDestroyView.
     */
    private val binding: TransferOutgoingWebmoneyBinding by viewBinding { fragment: Fragment ->
        TransferOutgoingWebmoneyBinding.bind(fragment.requireView())
    }

    /**
     * Assigned near the end of onViewCreated and cleared in onDestroyView; every view listener
     * reaches it with !!, so they expect it to be set when they fire.
     */
    private var screen: ViewScreen<TransferOutgoingWebmoneyState, TransferOutgoingEvent>? = null
    /**
     * Carries events from screen to presenter and state from presenter to screen; started in
     * onViewCreated and stopped in onDestroyView.
     */
    private var coordinator: Coordinator? = null

    private var accountPicker: AccountPickerFragment? = null
    private var amountInput: AmountInputFragment? = null
    /**
     * Holds the form state; onResultBlurShow and handleEvent read it through snapshotState().
     */
    private var presenter: TransferOutgoingWebmoneyFeature? = null
    /**
     * Used by render to format fee and total, so it must be assigned before the coordinator starts
     * rendering.
     */
    private var amountFormatter: SpacedNumberFormatter? = null

    /**
     * Stops the coordinator before releasing the presenter and screen it links, then drops the
     * objects tied to the view; accountPicker and amountInput are replaced on the next
     * onViewCreated, not cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        coordinator?.stop()
        coordinator = null
        presenter?.reset()
        presenter = null
        screen = null
        amountFormatter = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener(DialogClickListener(this))

        // The swipe gesture is turned off, so the layout shows only the loading spinner that
        // render drives from state.loading.
        binding.swipeRefreshLayout.isEnabled = false

        // Accounts are limited by onFilterAccount, and each selection is sent to the feature as
        // AccountChanged.
        accountPicker = AccountPickerFragment().apply {
            filter = this@TransferOutgoingWebmoneyFragment::onFilterAccount
            onAccountSelected = { screen!!.dispatch(TransferOutgoingEvent.AccountChanged(it)) }
        }

        binding.webmoneyWalletNumberTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The field shows only the digits, and the event adds a leading Z: typing 123
                // sends Z123, which render later strips back to 123.
                screen!!.dispatch(TransferOutgoingEvent.WebmoneyWalletNumberChanged("Z$s"))
            }
        })

        binding.purposeOfPaymentTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The full text is sent on every edit, including when the field is empty, which
                // gives an empty string.
                screen!!.dispatch(TransferOutgoingEvent.PurposeOfPaymentChanged("$s"))
            }
        })

        binding.protectionCodeTextInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                screen!!.dispatch(TransferOutgoingEvent.ProtectionCodeChanged("$s"))
            }
        })

        // Each change in the amount child is sent as AmountToChanged, and render returns the
        // resulting state to that child.
        amountInput = AmountInputFragment().apply {
            onTextChanged = { screen!!.dispatch(TransferOutgoingEvent.AmountToChanged(it)) }
        }

        // The continue button sends Retry rather than a dedicated submit event.
        binding.buttonContinue.onClick { screen!!.dispatch(TransferOutgoingEvent.Retry) }

        // Both children are put in place with replace, tagged by class name, so a recreated view
        // swaps in new instances instead of stacking them.
        childFragmentManager.commit {
            replace(binding.account.id, accountPicker!!, accountPicker!!::class.java.name)
            replace(binding.amountTo.id, amountInput!!, amountInput!!::class.java.name)
        }

        // Results arrive on the activity's manager, not childFragmentManager; binding to
        // viewLifecycleOwner removes each listener once this view is destroyed.
        val manager = requireActivity().supportFragmentManager

        // Blur
        manager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name))
        }
        manager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name))
        }

        // Precheck
        manager.setFragmentResultListener(TransferPrecheckFragment.Result.OnBackPressed::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultPrecheckBackPressed(bundle.getParcelable<TransferPrecheckFragment.Result.OnBackPressed>(TransferPrecheckFragment.Result.OnBackPressed::class.java.name))
        }
        manager.setFragmentResultListener(TransferPrecheckFragment.Result.TransferCompleted::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultPrecheckTransferCompleted(bundle.getParcelable<TransferPrecheckFragment.Result.TransferCompleted>(TransferPrecheckFragment.Result.TransferCompleted::class.java.name))
        }

        // A new feature instance is created for each created view, and onDestroyView resets and
        // drops it again.
        presenter = TransferOutgoingWebmoneyFeature().also { it.dispose() }

        screen = object : ViewScreen<TransferOutgoingWebmoneyState, TransferOutgoingEvent>() {
            override fun render(
                view: View,
                state: TransferOutgoingWebmoneyState,
            ) {
                with(state) {
                    // loading works as a counter: with 2 requests pending it is 2 and the spinner
                    // shows, and only at 0 does it stop.
                    binding.swipeRefreshLayout.isRefreshing = loading > 0
                    // The picker renders only when its own view exists, since provideView()
                    // returning null skips the render; only the first account error is shown.
                    accountPicker!!.stateListener.run { provideView()?.let { render(it, AccountPickerState(account, accountError.firstOrNull())) } }

                    binding.webmoneyWalletNumberTextInputLayout.run {
                        error = webmoneyWalletNumberError.firstOrNull()
                        // Only the first error is shown, and a null or empty one switches the
                        // error area off so the layout does not reserve space for it.
                        isErrorEnabled = !error.isNullOrEmpty()
                    }
                    binding.webmoneyWalletNumberTextInputEditText.run {
                        val oldNumberString = "$text"
                        // trimStart removes every leading Z or z, so state Z123 gives 123 and ZZ9
                        // gives 9; a null number gives an empty field.
                        val newNumberString = webmoneyWalletNumber?.trimStart('Z', 'z') ?: ""
                        // Text is rewritten only when it differs from the state. Writing equal
                        // text would trigger afterTextChanged again and send the same event back
                        // to the feature.
                        if (oldNumberString != newNumberString) {
                            CardInputUtils.replaceText(
                                oldText = oldNumberString,
                                oldToIndex = selectionEnd + newNumberString.length,
                                insertCount = newNumberString.length,
                                lowerBound = 0,
                                editText = this,
                                newNumberString,
                                CaretCalculator.caretPosition(
                                    oldText = oldNumberString,
                                    selection = selectionStart + newNumberString.length,
                                    insertCount = newNumberString.length,
                                    lowerBound = 0,
                                ),
                            )
                        }
                    }

                    binding.protectionCodeTextInputLayout.run {
                        error = protectionCodeError.firstOrNull()
                        isErrorEnabled = !error.isNullOrEmpty()
                    }
                    binding.protectionCodeTextInputEditText.run {
                        val oldNumberString = "$text"
                        // Same compare-then-replace as the wallet field, but with no prefix to
                        // strip.
                        val newNumberString = protectionCode ?: ""
                        if (oldNumberString != newNumberString) {
                            CardInputUtils.replaceText(
                                oldText = oldNumberString,
                                oldToIndex = selectionEnd + newNumberString.length,
                                insertCount = newNumberString.length,
                                lowerBound = 0,
                                editText = this,
                                newNumberString,
                                CaretCalculator.caretPosition(
                                    oldText = oldNumberString,
                                    selection = selectionStart + newNumberString.length,
                                    insertCount = newNumberString.length,
                                    lowerBound = 0,
                                ),
                            )
                        }
                    }

                    binding.purposeOfPaymentTextInputLayout.run {
                        error = purposeOfPaymentError.firstOrNull()
                        isErrorEnabled = !error.isNullOrEmpty()
                    }
                    binding.purposeOfPaymentTextInputEditText.run {
                        val oldNumberString = "$text"
                        val newNumberString = purposeOfPayment ?: ""
                        if (oldNumberString != newNumberString) {
                            CardInputUtils.replaceText(
                                oldText = oldNumberString,
                                oldToIndex = selectionEnd + newNumberString.length,
                                insertCount = newNumberString.length,
                                lowerBound = 0,
                                editText = this,
                                newNumberString,
                                CaretCalculator.caretPosition(
                                    oldText = oldNumberString,
                                    selection = selectionStart + newNumberString.length,
                                    insertCount = newNumberString.length,
                                    lowerBound = 0,
                                ),
                            )
                        }
                    }

                    // amountToAsString may be null and is shown as empty; a negative decimal count
                    // is raised to 0, so -1 becomes 0.
                    amountInput!!.renderer.run { provideView()?.let { render(it, AmountInputState(
                        amount = amountToAsString ?: "",
                        amountDecimals = amountToDecimals.coerceAtLeast(0),
                        amountUpdatable = amountToUpdatable,
                        editable = true,
                        error = amountToError.firstOrNull(),
                        currency = amountToCurrency,
                    )) } }

                    binding.fee.run {
                        // Built as label: formatted fee currency, and a missing currency leaves a
                        // trailing space; a null fee gives empty text.
                        text = if (null != fee) {
                            "${getString(R.string.dialog_receipt__fee)}: ${amountFormatter!!.formatBigDecimal(fee, feeDecimals)} ${feeCurrency ?: ""}"
                        } else ""
                        // Empty text hides the line, so a null fee hides it entirely.
                        isVisible = !text.isNullOrEmpty()
                    }

                    binding.totalToDebit.run {
                        // Same pattern as fee, using total, totalDecimals and totalCurrency.
                        text = if (null != total) {
                            "${getString(R.string.fragment_transaction__hint__total)}: ${amountFormatter!!.formatBigDecimal(total, totalDecimals)} ${totalCurrency ?: ""}"
                        } else ""
                        isVisible = !text.isNullOrEmpty()
                    }

                    // Whether the button is enabled comes entirely from state, so validity is
                    // decided by the feature, not here.
                    binding.buttonContinue.isEnabled = buttonEnabled
                }
            }

            // Returns the fragment's current view, which is null after the view is destroyed.
            override fun provideView(): View? = this@TransferOutgoingWebmoneyFragment.view

            override fun handleEvent(
                view: View,
                event: TransferOutgoingEvent,
            ) {
                val state = presenter?.snapshotState() as? TransferOutgoingWebmoneyState
                // Only TransferRequest is handled, by opening ServiceScreen; any other event that
                // reaches here throws IllegalStateException.
                when (event) {
                    is TransferOutgoingEvent.TransferRequest -> ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                        Screen.ServiceScreen(),
                    )
                    else -> throw IllegalStateException()
                }
            }
        }

        // Created before the coordinator starts, because render uses amountFormatter!! for fee and
        // total.
        amountFormatter = SpacedNumberFormatter()
        // Events are bound screen to presenter and state presenter to screen, and both links are
        // set before start().
        coordinator = Coordinator().also {
            it.bindEvents(screen!!, presenter!!)
            it.bind(presenter!!, screen!!)
            it.start()
        }

        // Init is sent only after the coordinator has started. With a template argument it carries
        // the saved account, wallet, purpose, code and amount; without one it is sent empty.
        arguments?.getParcelable<TransferOutgoingWebmoneyFragmentArgs>("ARGUMENT__TEMPLATE").also {
            if (null != it) screen!!.dispatch(
                TransferOutgoingEvent.Init(
                    accountID = it.accountID,
                    webmoneyWalletNumber = it.webmoneyWalletNumber,
                    purposeOfPayment = it.purposeOfPayment,
                    protectionCode = it.protectionCode,
                    amountTo = it.amount,
                ),
            ) else screen!!.dispatch(TransferOutgoingEvent.Init())
        }
    }

    /**
     * The picker calls this once for each account; the answer comes from filterAccount evaluated
     * inside the repository's readBlocking.
     */
    private fun onFilterAccount(
        account: Account,
    ): Boolean = ServiceLocator.availableTransferRepository!!.readBlocking { filterAccount(account) }

    fun onResultBlurShow(
        result: BlurFragment.Result.Show?,
    ) {
        // The state must already hold an account, amountTo, purposeOfPayment and
        // webmoneyWalletNumber, because each is unwrapped with !!.
        val state = presenter!!.snapshotState() as TransferOutgoingWebmoneyState
        val bundle = Bundle()
        // Arguments are positional. amountToCurrency fills two slots, the account currency is read
        // with a safe call, and BigDecimal.ONE fills the eighth.
        val argument = TransferPrecheckArgumentOutgoingWebMoney(
            state.account!!.id.toString(),
            state.amountTo!!,
            state.amountToCurrency,
            state.fee,
            state.feeCurrency,
            state.protectionCode,
            state.purposeOfPayment!!,
            BigDecimal.ONE,
            state.account?.currency,
            state.rate,
            state.amountToCurrency,
            state.total,
            state.totalCurrency,
            state.webmoneyWalletNumber!!,
        )
        // The argument is stored under its own class name, and the precheck screen reads it back
        // with that key.
        bundle.putParcelable(TransferPrecheckArgumentOutgoingWebMoney::class.java.name, argument)
        // The precheck screen is opened through the router from ServiceLocator, not through this
        // fragment's managers.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.BundleScreenG(bundle))
    }

    fun onResultBlurHide(
        result: BlurFragment.Result.Hide?,
    ) {
        // A blur Hide result leaves the current screen through the router.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
    }

    private fun onResultPrecheckBackPressed(
        result: TransferPrecheckFragment.Result.OnBackPressed?,
    ) {
        // Leaves the precheck screen first, then registers both blur listeners again under the
        // same keys, replacing the earlier ones.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        val manager = requireActivity().supportFragmentManager
        manager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name))
        }
        manager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name))
        }
        // Sends Command.Hide under its class name to whichever listener is registered for that
        // key.
        manager.setFragmentResult(BlurFragment.Command.Hide::class.java.name, Bundle().apply {
            putParcelable(BlurFragment.Command.Hide::class.java.name, BlurFragment.Command.Hide)
        })
    }

    private fun onResultPrecheckTransferCompleted(
        result: TransferPrecheckFragment.Result.TransferCompleted?,
    ) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        val manager = requireActivity().supportFragmentManager
        manager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name))
        }
        manager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name))
        }
        // After leaving the precheck screen, reports completion under TransferCompleted's class
        // name, using the shared instance.
        manager.setFragmentResult(TransferResult.TransferCompleted::class.java.name, Bundle().apply {
            putParcelable(TransferResult.TransferCompleted::class.java.name, TransferResult.TransferCompleted.instance)
        })
    }

    /**
     * Result markers sent through fragment results; each subclass writes one int and reads it back
     * as its single shared instance.
     */
    sealed class TransferResult : Parcelable {
        class TransferCompleted : TransferResult() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes a single placeholder int, which createFromParcel reads back before
                // returning the instance.
                dest.writeInt(1)
            }

            companion object {
                @JvmField
                val instance = TransferCompleted()

                @JvmField
                val CREATOR: Parcelable.Creator<TransferCompleted> = object : Parcelable.Creator<TransferCompleted> {
                    override fun createFromParcel(parcel: Parcel): TransferCompleted {
                        // The int is read and ignored, and the shared instance is returned, so
                        // every unparcelled result is that same object.
                        parcel.readInt()
                        return instance
                    }

                    // Required by Parcelable.Creator; it returns an array of nulls of the
                    // requested size.
                    override fun newArray(size: Int): Array<TransferCompleted?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        class OnBackPressed : TransferResult() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Same one-int layout as TransferCompleted.
                dest.writeInt(1)
            }

            companion object {
                @JvmField
                val instance = OnBackPressed()

                @JvmField
                val CREATOR: Parcelable.Creator<OnBackPressed> = object : Parcelable.Creator<OnBackPressed> {
                    override fun createFromParcel(parcel: Parcel): OnBackPressed {
                        // Returns the shared instance in the same way as TransferCompleted's
                        // creator.
                        parcel.readInt()
                        return instance
                    }

                    override fun newArray(size: Int): Array<OnBackPressed?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
