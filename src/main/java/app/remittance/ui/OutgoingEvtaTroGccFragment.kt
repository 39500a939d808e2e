/*
 * Collects the data for an outgoing remittance (source account, amount, payout branch and country,
 * purpose of payment, receiver names, address, mobile and nationality) and keeps the screen in
 * step with a TransferStore. Every user edit becomes a TransferEvent that the anonymous
 * ViewPresenter passes to the store through a StoreBinder, and each TransferGccRemitState the
 * store emits is drawn back into the child fragments and text fields by render. The store lives
 * from onCreate to onDestroy, while the presenter and binder are rebuilt on every onViewCreated
 * and dropped in onDestroyView. onViewCreated must wire the listeners, the presenter and the
 * binder before it sends its Init event. The blur and precheck results that arrive through the
 * activity's fragment manager drive the step after this screen: building OutgoingEvtaTroViaGccArgs
 * and navigating, exiting, or publishing TransferResult.Completed.
 */
package app.remittance.ui

import app.account.ui.AccountPickerFragment
import app.account.ui.AccountPickerState
import app.amount.AmountFragment
import app.amount.AmountInputWidgetState
import app.text.CaretCalculator as TextSelectionHelper
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import app.mvi.Binder as StoreBinder
import cardinput.CardInputUtils as CardInputFormatter
import app.remittance.model.Nationality
import app.payout.PayoutBranch
import app.remittance.model.PurposeOfPayment
import app.util.onClick as bindClick
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingCashRemittanceGccBinding as TransferOutgoingEvtaTroGccBinding
import app.country.Country
import by.kirich1409.viewbindingdelegate.viewBinding as v
import app.ui.dropdown.DropdownMenuFragment
import app.ui.dropdown.DropdownMenuWidgetState
import account.Account
import app.blur.BlurFragment
import app.transfer.precheck.OutgoingEvtaTroViaGccArgs
import app.transfer.precheck.TransferPrecheckFragment
import kotlinx.parcelize.Parcelize
import screens.Screen
import app.transfer.payout.NorteTraFragment
import app.transfer.payout.NorteTraState
import nortetra.NorteTraDialog
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event as StoreEvent
import textformat.TextFormatter
import app.mvi.MviView
import java.util.ArrayList

/**
 * The store is held per fragment instance and the view objects per view, so a view rebuilt from
 * the back stack reattaches to the same state instead of starting over.
 */
class OutgoingEvtaTroGccFragment : Fragment(R.layout.transfer__outgoing__cash_remittance__gcc) {

    //@formatter:off

    //FRAGMENTS
    private var accountFragment: AccountPickerFragment? = null
    private var amountFragment: AmountFragment? = null
    /**
     * Created only inside the branch widget's onRetry callback; a dialog that is still showing is
     * dismissed before a new one replaces it.
     */
    private var payoutBranchFragment: NorteTraDialog? = null
    /**
     * The embedded branch widget placed in binding.payoutBranch; render pushes NorteTraState into
     * its presenter.
     */
    private var payoutBranchFragment2: NorteTraFragment? = null
    /**
     * The three dropdowns below share the DropdownMenuFragment type and differ only in the label
     * formatter, the selection event and the state render gives them.
     */
    private var payoutCountryFragment: DropdownMenuFragment? = null
    private var purposeOfPaymentFragment: DropdownMenuFragment? = null
    private var nationalityFragment: DropdownMenuFragment? = null

    //VIEW
    private var view: ViewPresenter? = null
    /** The view side, for the country picker that hosts this fragment. */
    val presenterView: ViewPresenter? get() = view

    //STORE
    private var store: TransferStore? = null

    //BINDING
    private var bindings: StoreBinder? = null

    // The launch arguments are applied only on the first view creation
    private var argumentsPending: Boolean = true

    //@formatter:on

    sealed class TransferResult : Parcelable {
        /**
         * Published as a fragment result on the activity's manager, keyed by its class name, by
         * onResultPrecheckTransferCompleted.
         */
        @Parcelize
        object Completed : TransferResult()

        @Parcelize
        object BackPressed : TransferResult()
    }

    /**
     * Bound lazily from requireView(), so it is usable only while the fragment has a view;
     * reaching it from render after onDestroyView would throw.
     */
    val binding by v { fragment ->
        TransferOutgoingEvtaTroGccBinding.bind(fragment.requireView())
    }

    /**
     * The store is created and initialized before any view exists, so onViewCreated can bind to it
     * right away; it outlives view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = TransferStore()
        store?.initialize()
    }

    /**
     * Resetting and clearing the store here, not in onDestroyView, keeps the form state across
     * view rebuilds while the fragment itself survives.
     */
    override fun onDestroy() {
        super.onDestroy()
        store?.reset()
        store = null
    }

    /**
     * The binder is stopped first so no render reaches a destroyed view; clearing view means any
     * late callback that dereferences it with !! fails instead of posting events to a stale
     * presenter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bindings?.stop()
        bindings = null
        view = null
    }

    /**
     * Order matters: the text watchers and child fragments reference this.view only when they
     * fire, the presenter is assigned before the binder starts, and Init is sent last so the
     * store's first state reaches a bound view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each watcher forwards the whole text after every change; render writes store text back
        // only when it differs from the field, so this round trip does not feed itself again.
        binding.receiverAddressTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.ReceiverAddressChanged(editable.toString())
                )
            }
        })

        // Same forwarding for the mobile field, sent as ReceiverMobileChanged with the full
        // current text.
        binding.receiverMobileTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.ReceiverMobileChanged(editable.toString())
                )
            }
        })

        // First name edits go to the store as ReceiverNameFirstChanged.
        binding.receiverNameFirstTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.ReceiverNameFirstChanged(editable.toString())
                )
            }
        })

        // Middle name edits go to the store as ReceiverNameMiddleChanged.
        binding.receiverNameMiddleTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.ReceiverNameMiddleChanged(editable.toString())
                )
            }
        })

        // Last name edits go to the store as ReceiverNameLastChanged.
        binding.receiverNameLastTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.ReceiverNameLastChanged(editable.toString())
                )
            }
        })

        // Fourth name edits go to the store as ReceiverNameFourthChanged.
        binding.receiverNameFourthTextInputEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.ReceiverNameFourthChanged(editable.toString())
                )
            }
        })

        // The click sends Reset; handleEvent reacts to Reset by navigating to
        // Screen.ServiceScreen. Whether the button is enabled is decided at the end of render.
        binding.buttonContinue.bindClick {
            this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                TransferEvent.Reset
            )
        }

        // The picker asks onFilterAccount about each account it may list and reports the chosen
        // one as AccountChanged.
        accountFragment = AccountPickerFragment().apply {
            filter = this@OutgoingEvtaTroGccFragment::onFilterAccount
            onAccountSelected = { account ->
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.AccountChanged(account)
                )
            }
        }

        // Every amount edit in the child widget is sent to the store as AmountToChanged.
        amountFragment = AmountFragment().apply {
            onAmountChanged = { amount ->
                this@OutgoingEvtaTroGccFragment.view!!.notifyListener(
                    TransferEvent.AmountToChanged(amount)
                )
            }
        }

        // On retry the branch list is read from a store snapshot at that moment, copied into an
        // ArrayList because putParcelableArrayList takes one, and shown in a fresh NorteTraDialog.
        payoutBranchFragment2 = NorteTraFragment().apply {
            onRetry = {
                payoutBranchFragment?.dismiss()
                payoutBranchFragment = null

                val osr = (this@OutgoingEvtaTroGccFragment.store!!.snapshotState() as TransferGccRemitState).payoutBranchList
                payoutBranchFragment = NorteTraDialog().apply {
                    // The dialog reads its list from this key, so the string must match the one
                    // NorteTraDialog looks up.
                    arguments = Bundle().apply {
                        putParcelableArrayList(
                            "ARGUMENTS_PAYOUT_BRANCH_LIST",
                            ArrayList<PayoutBranch>().apply { addAll(osr) }
                        )
                    }
                    // PayoutBranchHandler gets this fragment so a chosen branch can be routed back
                    // from the dialog.
                    onBranchSelected = PayoutBranchHandler(this@OutgoingEvtaTroGccFragment)
                    showInFragment(this@OutgoingEvtaTroGccFragment)
                }
            }
        }

        // The items handed to this dropdown must be Country instances; any other type fails the
        // cast in both lambdas.
        payoutCountryFragment = DropdownMenuFragment().apply {
            labelFormatter = { (it as Country).name }
            onItemSelected = { this@OutgoingEvtaTroGccFragment.view!!.notifyListener(TransferEvent.PayoutCountryChanged(it as Country)) }
        }

        purposeOfPaymentFragment = DropdownMenuFragment().apply {
            // The label falls back to the code when name is null, e.g. name null with code "P01"
            // shows "P01".
            labelFormatter = { (it as PurposeOfPayment).let { it.name ?: it.code } }
            onItemSelected = { this@OutgoingEvtaTroGccFragment.view!!.notifyListener(TransferEvent.PurposeOfPaymentChanged(it as PurposeOfPayment)) }
        }

        nationalityFragment = DropdownMenuFragment().apply {
            // Same labelling rule as purpose of payment: name when present, otherwise code.
            labelFormatter = { (it as Nationality).let { it.name ?: it.code } }
            onItemSelected = { this@OutgoingEvtaTroGccFragment.view!!.notifyListener(TransferEvent.ReceiverNationalityChanged(it as Nationality)) }
        }

        // One transaction swaps the fresh child instances into their containers on every view
        // creation; commit() is asynchronous, so the children attach after this method returns.
        with(childFragmentManager.beginTransaction()) {
            replace(binding.account.id, accountFragment!!, AccountPickerFragment::class.java.name)
            replace(binding.amountTo.id, amountFragment!!, AmountFragment::class.java.name)
            replace(binding.payoutBranch.id, payoutBranchFragment2!!, NorteTraFragment::class.java.name)
            replace(binding.payoutCountry.id, payoutCountryFragment!!, DropdownMenuFragment::class.java.name)
            replace(binding.purposeOfPayment.id, purposeOfPaymentFragment!!, DropdownMenuFragment::class.java.name)
            replace(binding.receiverNationality.id, nationalityFragment!!, DropdownMenuFragment::class.java.name)
            commit()
        }

        // The listeners are tied to viewLifecycleOwner, so they are removed with the view;
        // registering again with the same key replaces the earlier listener for that key.
        with(requireActivity().supportFragmentManager) {
            setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name))
            }

            setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name))
            }

            setFragmentResultListener(TransferPrecheckFragment.Result.OnBackPressed::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultPrecheckBackPressed(bundle.getParcelable(TransferPrecheckFragment.Result.OnBackPressed::class.java.name))
            }

            setFragmentResultListener(TransferPrecheckFragment.Result.TransferCompleted::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultPrecheckTransferCompleted(bundle.getParcelable(TransferPrecheckFragment.Result.TransferCompleted::class.java.name))
            }
        }

        // Adapter between this fragment and the binder: it supplies the root view, reacts to
        // one-off events, and draws state.
        this.view = object : ViewPresenter() {
            override fun provideView(): View? {
                return this@OutgoingEvtaTroGccFragment.getView()
            }

            // The event is cast to TransferEvent, so any other StoreEvent type throws here; among
            // the handled events only Reset triggers navigation, and every other event is ignored.
            override fun handleEvent(view: View, event: StoreEvent) {
                val state = this@OutgoingEvtaTroGccFragment.store!!.snapshotState() as TransferGccRemitState

                when (event as TransferEvent) {
                    TransferEvent.Reset -> {
                        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.ServiceScreen())
                    }
                    else -> {}
                }
            }

            // Each error field is a list, and only its first element is shown; an error type that
            // no branch names throws IllegalStateException, so a new error type in the state needs
            // a matching branch here.
            override fun render(view: View, state: CopyableState) {
                state as TransferGccRemitState

                // A missing account, an unknown balance and a low balance each map to their own
                // message, and an empty error list clears the error.
                accountFragment!!.stateListener.setState(
                    AccountPickerState(
                        account = state.account,
                        error = when (state.accountError.firstOrNull()) {
                            TransferGccRemitState.AccountError.Undefined -> getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__undefined)
                            TransferGccRemitState.AccountError.BalanceIsUndefined -> getString(R.string.error)
                            TransferGccRemitState.AccountError.BalanceIsSmall -> getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__balance_is_small)
                            null -> null
                            else -> throw IllegalStateException()
                        }
                    )
                )

                // The country dropdown is rendered disabled; the selected value is shown only
                // while the list is non-empty, so an empty or null list shows no value.
                payoutCountryFragment!!.stateListener.setState(
                    DropdownMenuWidgetState(
                        enabled = false,
                        error = when (state.payoutCountryError.firstOrNull()) {
                            TransferGccRemitState.PayoutCountryError.Undefined -> getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__undefined)
                            null -> null
                            else -> throw IllegalStateException()
                        },
                        value = if (state.payoutCountryList.isNullOrEmpty()) null else state.payoutCountry,
                        valueList = state.payoutCountryList
                    )
                )

                // All four branch fields come from one nullable payoutBranch; with no branch,
                // every field is null and the widget shows blanks.
                payoutBranchFragment2!!.presenter.setState(
                    NorteTraState(
                        address = state.payoutBranch?.address,
                        city = state.payoutBranch?.city,
                        code = state.payoutBranch?.code,
                        name = state.payoutBranch?.name,
                        error = when (state.payoutBranchError.firstOrNull()) {
                            TransferGccRemitState.PayoutBranchError.Undefined -> getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__undefined)
                            null -> null
                            else -> throw IllegalStateException()
                        }
                    )
                )

                // The selected purpose is shown only while its option list is non-empty.
                purposeOfPaymentFragment!!.stateListener.setState(
                    DropdownMenuWidgetState(
                        error = when (state.purposeOfPaymentError.firstOrNull()) {
                            TransferGccRemitState.PurposeOfPaymentError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                            null -> null
                            else -> throw IllegalStateException()
                        },
                        value = if (state.purposeOfPaymentList.isNullOrEmpty()) null else state.purposeOfPayment,
                        valueList = state.purposeOfPaymentList
                    )
                )

                // The field is rewritten only when its text differs from the store value, with
                // null treated as "", which keeps render from firing the watcher for text it
                // already holds; the caret position is computed by TextSelectionHelper and passed
                // with the text to CardInputFormatter.
                this@OutgoingEvtaTroGccFragment.binding.receiverNameFirstTextInputEditText.let { editText ->
                    val current = editText.text.toString()
                    val expected = state.receiverNameFirst ?: ""

                    if (current != expected) {
                        val length = expected.length
                        val selection = TextSelectionHelper.computeSelection(current, editText.selectionStart + (expected.length), length, 0)
                        CardInputFormatter.format(current, editText.selectionEnd + (expected.length), expected.length, 0, editText, expected, selection)
                    }
                }

                // isErrorEnabled follows the text, so clearing the error also removes the space
                // the layout reserves for it.
                this@OutgoingEvtaTroGccFragment.binding.receiverNameFirstTextInputLayout.let { layout ->
                    layout.error = when (state.receiverNameFirstError.firstOrNull()) {
                        TransferGccRemitState.ReceiverNameFirstError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                        null -> null
                        else -> throw IllegalStateException()
                    }
                    layout.isErrorEnabled = !layout.error.isNullOrEmpty()
                }

                // Middle name uses the same compare-then-write sync as the first name.
                this@OutgoingEvtaTroGccFragment.binding.receiverNameMiddleTextInputEditText.let { editText ->
                    val current = editText.text.toString()
                    val expected = state.receiverNameMiddle ?: ""

                    if (current != expected) {
                        val length = expected.length
                        val selection = TextSelectionHelper.computeSelection(current, editText.selectionStart + (expected.length), length, 0)
                        CardInputFormatter.format(current, editText.selectionEnd + (expected.length), expected.length, 0, editText, expected, selection)
                    }
                }

                // Last name sync follows the same pattern; only the order of the terms in the
                // caret sum differs.
                this@OutgoingEvtaTroGccFragment.binding.receiverNameLastTextInputEditText.let { editText ->
                    val current = editText.text.toString()
                    val expected = state.receiverNameLast ?: ""

                    if (current != expected) {
                        val length = expected.length
                        val selection = TextSelectionHelper.computeSelection(current, editText.selectionStart + (expected.length), length, 0)
                        CardInputFormatter.format(current, expected.length + editText.selectionEnd, expected.length, 0, editText, expected, selection)
                    }
                }

                // Last name error display, enabled only while a message is set.
                this@OutgoingEvtaTroGccFragment.binding.receiverNameLastTextInputLayout.let { layout ->
                    layout.error = when (state.receiverNameLastError.firstOrNull()) {
                        TransferGccRemitState.ReceiverNameLastError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                        null -> null
                        else -> throw IllegalStateException()
                    }
                    layout.isErrorEnabled = !layout.error.isNullOrEmpty()
                }

                // Fourth name sync follows the same pattern as the other name fields.
                this@OutgoingEvtaTroGccFragment.binding.receiverNameFourthTextInputEditText.let { editText ->
                    val current = editText.text.toString()
                    val expected = state.receiverNameFourth ?: ""

                    if (current != expected) {
                        val length = expected.length
                        val selection = TextSelectionHelper.computeSelection(current, editText.selectionStart + (expected.length), length, 0)
                        CardInputFormatter.format(current, expected.length + editText.selectionEnd, expected.length, 0, editText, expected, selection)
                    }
                }

                // Address sync: the text is written back only when it differs from the state
                // value.
                this@OutgoingEvtaTroGccFragment.binding.receiverAddressTextInputEditText.let { editText ->
                    val current = editText.text.toString()
                    val expected = state.receiverAddress ?: ""

                    if (current != expected) {
                        val length = expected.length
                        val selection = TextSelectionHelper.computeSelection(current, editText.selectionStart + (expected.length), length, 0)
                        CardInputFormatter.format(current, expected.length + editText.selectionEnd, expected.length, 0, editText, expected, selection)
                    }
                }

                // Address error display, cleared when the error list is empty.
                this@OutgoingEvtaTroGccFragment.binding.receiverAddressTextInputLayout.let { layout ->
                    layout.error = when (state.receiverAddressError.firstOrNull()) {
                        TransferGccRemitState.ReceiverAddressError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                        null -> null
                        else -> throw IllegalStateException()
                    }
                    layout.isErrorEnabled = !layout.error.isNullOrEmpty()
                }

                // Mobile sync: same compare-then-write guard against watcher feedback.
                this@OutgoingEvtaTroGccFragment.binding.receiverMobileTextInputEditText.let { editText ->
                    val current = editText.text.toString()
                    val expected = state.receiverMobile ?: ""

                    if (current != expected) {
                        val length = expected.length
                        val selection = TextSelectionHelper.computeSelection(current, editText.selectionStart + (expected.length), length, 0)
                        CardInputFormatter.format(current, expected.length + editText.selectionEnd, expected.length, 0, editText, expected, selection)
                    }
                }

                // Mobile error display, enabled only while a message is set.
                this@OutgoingEvtaTroGccFragment.binding.receiverMobileTextInputLayout.let { layout ->
                    layout.error = when (state.receiverMobileError.firstOrNull()) {
                        TransferGccRemitState.ReceiverMobileError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                        null -> null
                        else -> throw IllegalStateException()
                    }
                    layout.isErrorEnabled = !layout.error.isNullOrEmpty()
                }

                // The selected nationality is shown only while the nationality list is non-empty.
                nationalityFragment!!.stateListener.setState(
                    DropdownMenuWidgetState(
                        error = when (state.receiverNationalityError.firstOrNull()) {
                            TransferGccRemitState.ReceiverNationalityError.Undefined -> getString(R.string.transfer_output_cash_remittance_via_gcc__error__account__undefined)
                            null -> null
                            else -> throw IllegalStateException()
                        },
                        value = if (state.receiverNationalityList.isNullOrEmpty()) null else state.receiverNationality,
                        valueList = state.receiverNationalityList
                    )
                )

                // Negative decimals are clamped, e.g. -1 becomes 0. When the amount has no error
                // of its own, the fee error is shown instead, so fee problems appear under the
                // amount field.
                amountFragment!!.presenter.setState(
                    AmountState(
                        amountAsString = state.amountToAsString ?: "",
                        amountDecimals = if (state.amountToDecimals < 0) 0 else state.amountToDecimals,
                        incomeAllowed = true,
                        decimalAllowed = true,
                        error = when (state.amountToError.firstOrNull()) {
                            TransferGccRemitState.AmountToError.Undefined -> getString(R.string.fragment_support__ticket_create__error__message_empty)
                            null -> null
                            else -> throw IllegalStateException()
                        } ?: state.feeError,
                        currency = state.amountToCurrency
                    )
                )

                // The line is shown only when both amountFrom and its text are present, e.g.
                // "250.00" with currency "EUR" yields the label, ": 250.00 EUR"; otherwise the
                // text is empty and the view is GONE.
                this@OutgoingEvtaTroGccFragment.binding.amountFrom.let { textView ->
                    val string: String = if (state.amountFrom != null) {
                        if (!state.amountFromAsString.isNullOrEmpty()) {
                            TextFormatter.format(
                                getString(R.string.dialog_receipt__amount),
                                ": ",
                                state.amountFromAsString,
                                " ",
                                state.amountFromCurrency ?: ""
                            )
                        } else ""
                    } else ""
                    textView.text = string
                    textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // The fee line follows the same rule: hidden unless fee and feeAsString are both
                // present, and a missing currency leaves only the trailing space.
                this@OutgoingEvtaTroGccFragment.binding.fee.let { textView ->
                    val string: String = if (state.fee != null) {
                        if (!state.feeAsString.isNullOrEmpty()) {
                            TextFormatter.format(
                                getString(R.string.dialog_receipt__fee),
                                ": ",
                                state.feeAsString,
                                " ",
                                state.feeCurrency ?: ""
                            )
                        } else ""
                    } else ""
                    textView.text = string
                    textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // The total line is built the same way from total, totalAsString and
                // totalCurrency.
                this@OutgoingEvtaTroGccFragment.binding.totalToDebit.let { textView ->
                    val string: String = if (state.total != null) {
                        if (!state.totalAsString.isNullOrEmpty()) {
                            TextFormatter.format(
                                getString(R.string.fragment_transaction__hint__total),
                                ": ",
                                state.totalAsString,
                                " ",
                                state.totalCurrency ?: ""
                            )
                        } else ""
                    } else ""
                    textView.text = string
                    textView.visibility = if (textView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // Enabled only when nothing is loading and a fee or total has been computed, e.g.
                // loading 1 with a fee disables it, and loading 0 with neither value also disables
                // it.
                this@OutgoingEvtaTroGccFragment.binding.buttonContinue.isEnabled = state.loading == 0 && (state.fee != null || state.total != null)
            }
        }

        //BIND
        this.bindings = StoreBinder().apply {
            // Store to view carries states to render; view to store carries the events passed to
            // notifyListener. Both need the presenter assigned above.
            bind(this@OutgoingEvtaTroGccFragment.store!!, this@OutgoingEvtaTroGccFragment.view!!)
            bindEvents(this@OutgoingEvtaTroGccFragment.view!!, this@OutgoingEvtaTroGccFragment.store!!)
            start()
        }

        // The flag lives on the fragment, not the view, so launch arguments seed the store once;
        // later view rebuilds send a plain Init and keep the state already held.
        if (argumentsPending) {
            argumentsPending = false

            val args = arguments

            // The arguments are read under the class name of RemittanceFragmentArgs; when they are
            // absent, the code falls through to the plain Init.
            val remittanceArgs = args?.getParcelable<RemittanceFragmentArgs>(RemittanceFragmentArgs::class.java.name)

            if (remittanceArgs != null) {
                // A missing accountID becomes -1L, and a non-numeric one makes toLong throw;
                // toPlainString keeps the amount in plain digits, so 1E+3 is sent as "1000".
                this.view!!.notifyListener(
                    TransferEvent.Init(
                        accountId = remittanceArgs.accountID?.toLong() ?: -1L,
                        amountTo = remittanceArgs.amountTo?.toPlainString(),
                        amountToCurrency = remittanceArgs.amountToCurrency,
                        payoutBranchCode = remittanceArgs.payoutBranchCode,
                        payoutCountryCode = remittanceArgs.payoutCountryCode,
                        purposeOfPaymentCode = remittanceArgs.purposeOfPayment,
                        receiverAddress = remittanceArgs.receiverAddress,
                        receiverMobile = remittanceArgs.receiverMobile,
                        receiverNameFirst = remittanceArgs.receiverNameFirst,
                        receiverNameMiddle = remittanceArgs.receiverNameMiddle,
                        receiverNameLast = remittanceArgs.receiverNameLast,
                        receiverNameFourth = remittanceArgs.receiverNameFourth,
                        receiverNationalityCode = remittanceArgs.receiverNationality
                    )
                )
                // Returning here means the store gets exactly one Init per view creation.
                return
            }
        }

        // Sent on every view creation after the first, or when there are no launch arguments,
        // letting the store start from its defaults.
        this.view!!.notifyListener(
            TransferEvent.Init()
        )
    }

    /**
     * Runs a blocking repository read on the caller's thread for each account the picker checks,
     * and casts the result to Boolean.
     */
    private fun onFilterAccount(account: Account): Boolean =
        ServiceLocator.availableTransferRepository!!.readBlocking(AccountFilterCoroutine(account, null)) as Boolean

    /**
     * Each field read with !! must be set in the state when this result arrives, or a
     * NullPointerException is thrown; only the middle and fourth names may be null. The values are
     * packed into OutgoingEvtaTroViaGccArgs in the constructor's positional order.
     */
    fun onResultBlurShow(result: BlurFragment.Result.Show?) {
        val state = store!!.snapshotState() as TransferGccRemitState

        val bundle: Bundle = Bundle()

        val args = OutgoingEvtaTroViaGccArgs(
            state.account!!.walletId.toString(),    //ACCOUNT ID
            state.amountFrom!!,                     //AMOUNT FROM
            state.amountFromCurrency!!,             //AMOUNT FROM CURRENCY
            state.amountTo!!,                       //AMOUNT TO
            state.amountToCurrency!!,               //AMOUNT TO CURRENCY
            state.fee!!,                            //FEE
            state.feeCurrency!!,                    //FEE CURRENCY
            state.payoutBranch!!,                   //PAYOUT BRANCH
            state.payoutCountry!!,                  //PAYOUT COUNTRY
            state.purposeOfPayment!!,               //PURPOSE OF PAYMENT
            state.receiverAddress!!,                //RECEIVER ADDRESS
            state.receiverMobile!!,                 //RECEIVER MOBILE
            state.receiverNameFirst!!,              //RECEIVER NAME FIRST
            state.receiverNameMiddle,               //RECEIVER NAME MIDDLE
            state.receiverNameLast!!,               //RECEIVER NAME LAST
            state.receiverNameFourth,               //RECEIVER NAME FOURTH
            state.receiverNationality!!,            //RECEIVER NATIONALITY
            state.total!!,                          //TOTAL
            state.amountFromCurrency!!              //TOTAL CURRENCY
        )

        // The args are stored under their class name, the key the next screen reads from the
        // bundle.
        bundle.putParcelable(OutgoingEvtaTroViaGccArgs::class.java.name, args)

        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.BundleScreenG(bundle))
    }

    /**
     * Leaves the current screen when the blur reports it was hidden.
     */
    fun onResultBlurHide(result: BlurFragment.Result.Hide?) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
    }

    /**
     * After leaving the precheck screen, this re-registers the blur listeners (replacing any
     * earlier ones for those keys) and then asks the blur to hide through a Command.Hide result.
     */
    private fun onResultPrecheckBackPressed(result: TransferPrecheckFragment.Result.OnBackPressed?) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()

        with(requireActivity().supportFragmentManager) {
            setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name))
            }

            setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name))
            }

            setFragmentResult(
                BlurFragment.Command.Hide::class.java.name,
                Bundle().apply { putParcelable(BlurFragment.Command.Hide::class.java.name, BlurFragment.Command.Hide) }
            )
        }
    }

    /**
     * Mirrors the back-pressed path, but instead of hiding the blur it publishes
     * TransferResult.Completed on the activity's manager for whichever listener owns that key.
     */
    private fun onResultPrecheckTransferCompleted(result: TransferPrecheckFragment.Result.TransferCompleted?) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()

        with(requireActivity().supportFragmentManager) {
            setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name))
            }

            setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name))
            }

            setFragmentResult(
                TransferResult.Completed::class.java.name,
                Bundle().apply { putParcelable(TransferResult.Completed::class.java.name, TransferResult.Completed) }
            )
        }
    }

    //@formatter:on

}
