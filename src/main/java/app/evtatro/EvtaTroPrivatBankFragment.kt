/*
 * Runs a transfer form screen with fields for account, amount, target currency, receiver names,
 * mobile and purpose text, using a one-way loop of events and state. Each user edit or selection
 * becomes an EvtaTroEvent sent through stateListener. The Mediator passes it on to the presenter,
 * and every new EvtaTroState comes back to render, which writes it into the fields and child
 * widgets. The presenter lives from onCreate to onDestroy, while the listener, mediator and child
 * fragments are rebuilt in each onViewCreated and dropped in onDestroyView. Blur and precheck
 * results from the activity's fragment manager drive navigation: a blur Show turns the current
 * state into precheck arguments, and precheck results exit and post results of their own.
 */
package app.evtatro

import app.amount.AmountFragment
import app.amount.AmountInputWidgetState as AmountState
import app.text.CaretCalculator as TextDiff
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.account.ui.AccountPickerFragment
import app.account.ui.AccountPickerState
import app.services.ServiceLocator
import app.ui.dropdown.DropdownMenuFragment
import app.ui.dropdown.DropdownMenuWidgetState
import app.mvi.Binder as Mediator
import by.kirich1409.viewbindingdelegate.viewBinding
import app.util.onClick as bind
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingCashRemittancePrivatBankBinding as TransferOutgoingEvtaTroPrivatBankBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import account.Account
import app.blur.BlurFragment
import screens.Screen as Screens
import app.transfer.precheck.OutgoingEvtaTroViaPrivatBankArgs
import app.transfer.precheck.TransferPrecheckFragment
import cardinput.CardInputUtils as CardInputs
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import app.mvi.MviView as StateListener
import app.evtatro.TransferOutgoingEvtaTroViaPrivatBankState as EvtaTroState
import app.evtatro.PrivatBankTransferArgs as EvtaTroPrivatBankArgs

class EvtaTroPrivatBankFragment : Fragment(R.layout.transfer__outgoing__cash_remittance__privat_bank) {
    /**
     * Built by BindingFactory from the fragment's view, so it can only be read while that view
     * exists, from onViewCreated until onDestroyView.
     */
    private val binding by viewBinding(BindingFactory)

    /**
     * Created in onCreate and kept until onDestroy, so its state outlives view recreation; render
     * and onResultBlurShow both read it through snapshotState().
     */
    var presenter: EvtaTroPresenter? = null
    /**
     * Assigned in onViewCreated and cleared in onDestroyView. Every UI callback below uses it with
     * !!, so these callbacks depend on it being set while the view is alive.
     */
    var stateListener: StateListener<EvtaTroState, EvtaTroEvent>? = null

    /**
     * Connects the presenter and stateListener in both directions; it is stopped and dropped in
     * onDestroyView.
     */
    var mediator: Mediator? = null

    /**
     * These four child widgets are created again in each onViewCreated and placed into their
     * containers by the transaction there; render reaches them with !!.
     */
    var accountPickerFragment: AccountPickerFragment? = null
    var amountFragment: AmountFragment? = null
    var detailsFragment: AmountFragment? = null
    var purposeFragment: DropdownMenuFragment? = null

    /**
     * Kept at fragment level, not view level, so the launch arguments are turned into an Init
     * event only once. Later view recreations fall through to a plain Init().
     */
    private var isInitialArgsPending: Boolean = true

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = EvtaTroPresenter()
        // The presenter is reset before it is stored, so the first snapshot starts from the
        // presenter's reset state.
        presenter.reset()
        this.presenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reset before the reference is dropped, so nothing the presenter holds carries past this
        // fragment instance.
        presenter?.reset()
        presenter = null
    }

    override fun onDestroyView() {
        // The mediator is stopped before stateListener is cleared, so no state is pushed to a
        // listener whose view is gone.
        mediator?.stop()
        mediator = null
        stateListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local name says sender mobile, but it holds the purpose-of-payment field; each edit
        // of it is sent as a Notice event carrying the full text.
        val senderMobileEditText = binding.purposeOfPaymentTextInputEditText
        senderMobileEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // stateListener is assigned further down in this method, so this watcher relies on
                // no edit arriving before onViewCreated finishes.
                this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                    EvtaTroEvent.Notice(s.toString())
                )
            }
        })
        val receiverMobileEditText = binding.receiverMobileTextInputEditText
        receiverMobileEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                    EvtaTroEvent.ReceiverMobileChanged(s.toString())
                )
            }
        })
        // The first-name, last-name and mobile watchers each send the whole field text on every
        // change. render compares it with state before writing back, so echoes stop once they
        // match.
        val receiverNameFirstEditText = binding.receiverNameFirstTextInputEditText
        receiverNameFirstEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                    EvtaTroEvent.ReceiverNameFirstChanged(s.toString())
                )
            }
        })
        val receiverNameLastEditText = binding.receiverNameLastTextInputEditText
        receiverNameLastEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                    EvtaTroEvent.ReceiverNameLastChanged(s.toString())
                )
            }
        })
        val buttonView = binding.buttonContinue
        // Continue sends Reset, and handleEvent below turns Reset into navigation to the service
        // screen.
        buttonView.bind { view ->
            this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                EvtaTroEvent.Reset
            )
        }
        val accountPickerFragment = AccountPickerFragment()
        // Each account offered by the picker is checked by onFilterAccount, which makes a blocking
        // repository read per account.
        accountPickerFragment.filter = ::onFilterAccount
        accountPickerFragment.onAccountSelected = { account ->
            this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                EvtaTroEvent.AccountChanged(account)
            )}
        this.accountPickerFragment = accountPickerFragment

        val amountFragment = AmountFragment()
        amountFragment.onTextChanged = { amount ->
            this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                EvtaTroEvent.AmountFromChanged(amount)
            )
        }
        this.amountFragment = amountFragment

        // The second amount widget, placed in the amountTo container, only shows the converted
        // amount from state; its edits are dropped on purpose.
        val detailsFragment = AmountFragment()
        detailsFragment.onTextChanged = { _ ->
            // changes of this amount are ignored
        }
        this.detailsFragment = detailsFragment

        val purposeFragment = DropdownMenuFragment()
        // The dropdown sits in the amountToCurrency container, and its selection is sent as the
        // target currency. A selected value that is not a String throws ClassCastException at this
        // cast.
        purposeFragment.onItemSelected = { value ->
            this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                EvtaTroEvent.CurrencyToChanged(value as String)
            )
        }
        this.purposeFragment = purposeFragment

        // Each container gets a new child instance tagged with its class name, replacing any child
        // restored there. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        this.childFragmentManager.beginTransaction().apply {
            replace(binding.account.id, this@EvtaTroPrivatBankFragment.accountPickerFragment!!, AccountPickerFragment::class.java.name)
            replace(binding.amountFrom.id, this@EvtaTroPrivatBankFragment.amountFragment!!, AmountFragment::class.java.name)
            replace(binding.amountTo.id, this@EvtaTroPrivatBankFragment.detailsFragment!!, AmountFragment::class.java.name)
            replace(binding.amountToCurrency.id, this@EvtaTroPrivatBankFragment.purposeFragment!!, DropdownMenuFragment::class.java.name)
        }.commitAllowingStateLoss()

        // Results are exchanged on the activity's fragment manager, keyed by result class name.
        // Tying the listeners to viewLifecycleOwner removes them when this view is destroyed.
        val fragmentManager = this.requireActivity().supportFragmentManager

        fragmentManager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, this.viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name))
        }
        fragmentManager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, this.viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name))
        }
        fragmentManager.setFragmentResultListener(TransferPrecheckFragment.Result.OnBackPressed::class.java.name, this.viewLifecycleOwner) { _, bundle ->
            onResultPrecheckBackPressed(bundle.getParcelable<TransferPrecheckFragment.Result.OnBackPressed>(TransferPrecheckFragment.Result.OnBackPressed::class.java.name))
        }
        fragmentManager.setFragmentResultListener(TransferPrecheckFragment.Result.TransferCompleted::class.java.name, this.viewLifecycleOwner) { _, bundle ->
            onResultPrecheckTransferCompleted(bundle.getParcelable<TransferPrecheckFragment.Result.TransferCompleted>(TransferPrecheckFragment.Result.TransferCompleted::class.java.name))
        }

        this.stateListener = object : StateListener<EvtaTroState, EvtaTroEvent>() {
            // Gives the listener its view; null once the fragment's view is gone.
            override fun provideView(): View? = this@EvtaTroPrivatBankFragment.view

            // Pushes one state into every widget. Each list of errors shows only its first entry,
            // and an empty list clears the error.
            override fun render(view: View, state: EvtaTroState) {
                with(this@EvtaTroPrivatBankFragment) {
                    with(accountPickerFragment!!.stateListener) {
                        update(
                            AccountPickerState(
                                state.account,
                                state.accountError.firstOrNull()?.let {
                                    when (it) {
                                        EvtaTroState.AccountError.Undefined ->
                                            getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__undefined)

                                        EvtaTroState.AccountError.BalanceIsUndefined ->
                                            getString(R.string.error)

                                        EvtaTroState.AccountError.BalanceIsSmall ->
                                            getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__balance_is_small)
                                    }
                                }
                            )
                        )
                    }

                    binding.receiverNameFirstTextInputEditText.run {
                        val currentText = text.toString()
                        val newText = state.receiverNameFirst ?: ""
                        // The field is rewritten only when its text differs from state. When the
                        // state already equals what the user typed, the text and caret stay as
                        // they are, and the watcher above is not set off again.
                        if (currentText != newText) {
                            val newSelectionStart = TextDiff.caretPosition(
                                currentText,
                                newText.length + selectionStart,
                                newText.length,
                                0
                            )
                            CardInputs.replaceText(
                                currentText,
                                newText.length + selectionEnd,
                                newText.length,
                                0,
                                this,
                                newText,
                                newSelectionStart
                            )
                        }
                    }
                    binding.receiverNameFirstTextInputLayout.run {
                        error = state.receiverNameFirstError.firstOrNull()?.let {
                            when (it) {
                                EvtaTroState.ReceiverNameFirstError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                            }
                        }
                        // Errors are turned on only when a message exists, so a null or empty
                        // message clears the error display.
                        isErrorEnabled = !error.isNullOrEmpty()
                    }

                    binding.receiverNameLastTextInputEditText.run {
                        val currentText = text.toString()
                        val newText = state.receiverNameLast ?: ""
                        if (currentText != newText) {
                            val newSelectionStart = TextDiff.caretPosition(
                                currentText,
                                newText.length + selectionStart,
                                newText.length,
                                0
                            )
                            CardInputs.replaceText(
                                currentText,
                                selectionEnd + newText.length,
                                newText.length,
                                0,
                                this,
                                newText,
                                newSelectionStart
                            )
                        }
                    }
                    binding.receiverNameLastTextInputLayout.run {
                        error = state.receiverNameLastError.firstOrNull()?.let {
                            when (it) {
                                EvtaTroState.ReceiverNameLastError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                            }
                        }
                        isErrorEnabled = !error.isNullOrEmpty()
                    }

                    binding.receiverMobileTextInputEditText.run {
                        val currentText = text.toString()
                        // A null mobile in state is shown as an empty field. If the field holds
                        // text, that counts as a difference, so the field is cleared.
                        val newText = state.receiverMobile ?: ""
                        if (currentText != newText) {
                            val newSelectionStart = TextDiff.caretPosition(
                                currentText,
                                newText.length + selectionStart,
                                newText.length,
                                0
                            )
                            CardInputs.replaceText(
                                currentText,
                                newText.length + selectionEnd,
                                newText.length,
                                0,
                                this,
                                newText,
                                newSelectionStart
                            )
                        }
                    }
                    binding.receiverMobileTextInputLayout.run {
                        error = state.receiverMobileError.firstOrNull()?.let {
                            when (it) {
                                EvtaTroState.ReceiverMobileError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                            }
                        }
                        isErrorEnabled = !error.isNullOrEmpty()
                    }

                    // The source amount gets its text, its decimals and whether it can be edited.
                    // A negative decimal count is clamped to 0, so -1 gives 0.
                    with(amountFragment!!.renderer) {
                        update(
                            AmountState(
                                state.amountFromAsString.orEmpty(),
                                state.amountFromDecimals.takeIf { it >= 0 } ?: 0,
                                state.amountFromUpdatable,
                                true,
                                state.amountFromError
                                    .firstOrNull()
                                    ?.let {
                                        when (it) {
                                            EvtaTroState.AmountFromError.Undefined ->
                                                getString(R.string.fragment_support__ticket_create__error__message_empty)
                                        }
                                    }
                                    ?: state.feeError,
                                state.amountFromCurrency,
                            )
                        )
                    }

                    // The converted amount is drawn from amountTo fields with fixed flags, no
                    // error and a null last argument. Negative decimals are clamped to 0 as above.
                    detailsFragment!!.renderer.update(
                        AmountState(
                            state.amountToAsString.orEmpty(),
                            state.amountToDecimals.takeIf { it >= 0 } ?: 0,
                            true,
                            false,
                            null,
                            null
                        )
                    )

                    // The dropdown gets the current target currency and the list of options from
                    // state.
                    purposeFragment!!.stateHandler.update(
                        DropdownMenuWidgetState(
                            true,
                            null,
                            state.amountToCurrency,
                            state.amountToCurrencyList,
                        )
                    )

                    (binding.fee).run {
                        // Builds the fee line only when fee is non-null and feeAsString is
                        // non-empty. For example, feeAsString "1.50" and feeCurrency "EUR" give
                        // the label, ": ", "1.50", " " and "EUR" joined together. Any other case
                        // gives "", and the view is hidden.
                        text = state
                            .takeIf { it.fee != null }
                            ?.feeAsString
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                listOf(
                                    getString(R.string.dialog_receipt__fee),
                                    ": ",
                                    state.feeAsString.orEmpty(),
                                    " ",
                                    state.feeCurrency.orEmpty()
                                ).joinToString("")
                            }
                            ?: ""
                        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                    binding.totalToDebit.run {
                        // Same rule as the fee line, driven by total and totalAsString with
                        // totalCurrency; the view is hidden when the result is empty.
                        text = state.
                            takeIf { it.total != null }
                            ?.totalAsString
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                listOf(
                                    getString(R.string.fragment_transaction__hint__total),
                                    ": ",
                                    state.totalAsString.orEmpty(),
                                    " ",
                                    state.totalCurrency.orEmpty()
                                ).joinToString("")
                            }
                            ?: ""
                        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    
                    // Continue is enabled only when loading is exactly 0 and at least one of fee
                    // or total is known.
                    binding.buttonContinue.isEnabled = state.loading == 0 && (state.fee != null || state.total != null)
                }
            }

            // Handles side effects of events. Only Reset leads to an action; every other event
            // does nothing here.
            override fun handleEvent(view: View, event: EvtaTroEvent) {
                @Suppress("UNUSED_VARIABLE")
                val state = this@EvtaTroPrivatBankFragment.presenter!!.snapshotState() as EvtaTroState
                when (event) {
                    is EvtaTroEvent.Reset -> {
                        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screens.ServiceScreen())
                    }

                    else -> {
                        /* no action */
                    }
                }
            }
        }

        // State is bound from presenter to listener, and events from listener to presenter.
        // start() runs before the Init dispatch below, so the first event is sent with both
        // bindings in place.
        val mediator = Mediator()
        mediator.bind(presenter!!, stateListener!!)
        mediator.bindEvents(stateListener!!, presenter!!)
        mediator.start()
        this.mediator = mediator

        // do only once
        if (this.isInitialArgsPending) {
            isInitialArgsPending = false
            // Launch arguments are stored under their class name. A null accountID becomes -1, and
            // amountFrom is sent as plain text, so a BigDecimal 1E+3 is sent as "1000".
            arguments
                ?.getParcelable<EvtaTroPrivatBankArgs>(EvtaTroPrivatBankArgs::class.java.name)
                ?.let { initArgs ->
                    this@EvtaTroPrivatBankFragment.stateListener!!.dispatch(
                        EvtaTroEvent.Init(
                            accountID = initArgs.accountID?.toLong() ?: -1,
                            amountFrom = initArgs.amountFrom?.toPlainString(),
                            amountToCurrency = initArgs.amountToCurrency,
                            receiverMobile = initArgs.receiverMobile,
                            receiverNameFirst = initArgs.receiverNameFirst,
                            receiverNameLast = initArgs.receiverNameLast,
                        )
                    )
                    // Returns early so that the default Init below is not sent as well.
                    return
                }
        }

        // Reached when there are no arguments, when they cannot be read, or on any view after the
        // first; sends Init with its default values.
        this.stateListener!!.dispatch(
            EvtaTroEvent.Init()
        )
    }

    //endregion

    //region client logic

    private fun onFilterAccount(account: Account): Boolean =
        ServiceLocator.availableTransferRepository!!.readBlocking(AccountFilterContinuation(account))

    internal fun onResultBlurShow(result: BlurFragment.Result.Show?) {

        // Reads the presenter's current state and builds the precheck arguments from it. Each
        // field marked !! must already be set, or a NullPointerException is thrown here, before
        // any navigation.
        val state = presenter!!.snapshotState() as EvtaTroState

        val bundle = Bundle()
        // Arguments are positional, so their order must follow OutgoingEvtaTroViaPrivatBankArgs.
        // The wallet id is passed as a string, and amountFromCurrency fills three of the
        // positions.
        val args = OutgoingEvtaTroViaPrivatBankArgs(
            state.account!!.walletId.toString(),
            state.amountFrom!!,
            state.amountFromCurrency!!,
            state.amountTo!!,
            state.amountToCurrency!!,
            state.country,
            state.fee!!,
            state.feeCurrency!!,
            state.purposeOfPayment,
            BigDecimal.ONE,
            state.amountFromCurrency,
            state.rate,
            state.amountToCurrency,
            state.receiverMobile!!,
            state.receiverNameFirst!!,
            state.receiverNameLast!!,
            state.total!!,
            state.amountFromCurrency!!,
        )

        // The arguments are stored under their class name and passed in a bundle to BundleScreenG.
        bundle.putParcelable(OutgoingEvtaTroViaPrivatBankArgs::class.java.name, args)
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screens.BundleScreenG(bundle))
    }

    internal fun onResultBlurHide(result: BlurFragment.Result.Hide?) {
        // A blur Hide result closes the current screen with router.exit().
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
    }

    private fun onResultPrecheckBackPressed(result: TransferPrecheckFragment.Result.OnBackPressed?) {
        // Closes the precheck screen. Registering again under the same keys replaces this
        // fragment's blur listeners, bound to the current viewLifecycleOwner.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name))
        }
        fragmentManager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name))
        }
        val name = BlurFragment.Command.Hide::class.java.name
        val bundle = Bundle()
        // Sends a Hide command, keyed by its class name, to whoever listens for it on the
        // activity's fragment manager.
        bundle.putParcelable(BlurFragment.Command.Hide::class.java.name, BlurFragment.Command.Hide)
        fragmentManager.setFragmentResult(name, bundle)
    }

    private fun onResultPrecheckTransferCompleted(result: TransferPrecheckFragment.Result.TransferCompleted?) {
        // Same exit and re-registration as the back-pressed path, but this one ends by posting
        // TransferCompleted.
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name))
        }
        fragmentManager.setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
            onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name))
        }
        val name = ResultObject.TransferCompleted::class.java.name
        val bundle = Bundle()
        bundle.putParcelable(ResultObject.TransferCompleted::class.java.name, ResultObject.TransferCompleted)
        // TransferCompleted is posted under its own class name, so listeners must use
        // ResultObject.TransferCompleted's name as the key.
        fragmentManager.setFragmentResult(name, bundle)
    }

    //endregion

    sealed class ResultObject : Parcelable {
        /**
         * Both results are Parcelize objects, so they can be put into a Bundle as a single shared
         * instance each.
         */
        @Parcelize object OnBackPressed : ResultObject()
        /**
         * Posted by onResultPrecheckTransferCompleted.
         */
        @Parcelize object TransferCompleted : ResultObject()
    }

    /**
     * Binds the inflated layout by hand. The view is looked up by id in a fixed order, and id is
     * updated before each lookup so that it always names the view being looked for.
     */
    private object BindingFactory : (Fragment) -> TransferOutgoingEvtaTroPrivatBankBinding {
        override fun invoke(fragment: Fragment): TransferOutgoingEvtaTroPrivatBankBinding {
            val view = fragment.requireView()
            var id = R.id.account
            // Any null lookup leaves this block at once, so the code after it sees the id of the
            // first missing view.
            run lookup@{
                val account = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.account) ?: return@lookup
                id = R.id.accountLabel
                val accountLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.accountLabel) ?: return@lookup
                id = R.id.amountFrom
                val amountFrom = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.amountFrom) ?: return@lookup
                id = R.id.amountFromLabel
                val amountFromLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.amountFromLabel) ?: return@lookup
                id = R.id.amountTo
                val amountTo = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.amountTo) ?: return@lookup
                id = R.id.amountToCurrency
                val amountToCurrency = ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.amountToCurrency) ?: return@lookup
                id = R.id.amountToLabel
                val amountToLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.amountToLabel) ?: return@lookup
                id = R.id.buttonContinue
                val buttonContinue = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonContinue) ?: return@lookup
                id = R.id.fee
                val fee = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.fee) ?: return@lookup
                id = R.id.firstNameLabel
                val firstNameLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.firstNameLabel) ?: return@lookup
                id = R.id.lastNameLabel
                val lastNameLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.lastNameLabel) ?: return@lookup
                id = R.id.mobileLabel
                val mobileLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.mobileLabel) ?: return@lookup
                id = R.id.purposeOfPaymentLabel
                val purposeOfPaymentLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.purposeOfPaymentLabel) ?: return@lookup
                id = R.id.purposeOfPayment_textInputEditText
                val purposeOfPaymentTextInputEditText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.purposeOfPayment_textInputEditText) ?: return@lookup
                id = R.id.purposeOfPaymentTextInputLayout
                val purposeOfPaymentTextInputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.purposeOfPaymentTextInputLayout) ?: return@lookup
                id = R.id.receiver_mobile_text_input_edit_text
                val receiverMobileTextInputEditText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.receiver_mobile_text_input_edit_text) ?: return@lookup
                id = R.id.receiverMobileTextInputLayout
                val receiverMobileTextInputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.receiverMobileTextInputLayout) ?: return@lookup
                id = R.id.receiver_name_first_text_input_edit_text
                val receiverNameFirstTextInputEditText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.receiver_name_first_text_input_edit_text) ?: return@lookup
                id = R.id.receiverNameFirstTextInputLayout
                val receiverNameFirstTextInputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.receiverNameFirstTextInputLayout) ?: return@lookup
                id = R.id.receiver_name_last_text_input_edit_text
                val receiverNameLastTextInputEditText = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.receiver_name_last_text_input_edit_text) ?: return@lookup
                id = R.id.receiverNameLastTextInputLayout
                val receiverNameLastTextInputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.receiverNameLastTextInputLayout) ?: return@lookup
                id = R.id.totalToDebit
                val totalToDebit = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.totalToDebit) ?: return@lookup
                // The root is cast to ConstraintLayout, and a root of any other type throws
                // ClassCastException. The remaining arguments follow the binding's constructor
                // order.
                return TransferOutgoingEvtaTroPrivatBankBinding(
                    view as ConstraintLayout,
                    account,
                    accountLabel,
                    amountFrom,
                    amountFromLabel,
                    amountTo,
                    amountToCurrency,
                    amountToLabel,
                    buttonContinue,
                    fee,
                    firstNameLabel,
                    lastNameLabel,
                    mobileLabel,
                    purposeOfPaymentLabel,
                    purposeOfPaymentTextInputEditText,
                    purposeOfPaymentTextInputLayout,
                    receiverMobileTextInputEditText,
                    receiverMobileTextInputLayout,
                    receiverNameFirstTextInputEditText,
                    receiverNameFirstTextInputLayout,
                    receiverNameLastTextInputEditText,
                    receiverNameLastTextInputLayout,
                    totalToDebit,
                )
            }
            // id now holds the first view that could not be found
            val resourceName = view.resources.getResourceName(id)
            // The message names the resource of the first view that could not be found, not every
            // missing view.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
