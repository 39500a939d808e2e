/*
 * Runs the form for an outgoing transfer to an external card. It hosts six child widget fragments
 * plus two text fields, and each of them reports input as a FormEvent through eventHandler, which
 * the Binder forwards to TransferViewModel. State snapshots come back through render, which pushes
 * a state object and the first error message to each widget. Arguments are packed into an Init
 * event after the binder starts. Fragment results from the blur overlay and the precheck screen
 * drive navigation, and the precheck argument is built from a state snapshot when the blur reports
 * Show.
 */
package app.transfer

import app.account.ui.AccountPickerFragment
import app.account.ui.AccountPickerState
import app.amount.AmountFragment as AmountInputFragment
import app.amount.AmountInputWidgetState
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.mvi.Binder
import by.kirich1409.viewbindingdelegate.viewBinding
import app.cardinput.CardNumberInputFragment
import app.cardinput.CardNumberInputWidgetState
import externalcard.ExternalCardCountry as Country
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingCardBinding
import app.ui.dropdown.DropdownMenuFragment
import app.ui.dropdown.DropdownMenuWidgetState
import account.Account
import account.WalletAccount as AccountEntity
import app.blur.BlurFragment
import app.transfer.precheck.TransferPrecheckFragment
import app.transfer.precheck.TransferPrecheckFragmentArgumentOutgoingCard as TransferPrecheckOutgoingCardArgument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import app.store.Event as UiEvent
import app.store.CopyableState as UiState
import app.mvi.MviView
import screens.Screen
import app.services.ServiceLocator
import elrovel.manager.CiceroneManager
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class TransferOutgoingCardFragment : Fragment(R.layout.transfer__outgoing__card) {

    /**
     * These hold the child widgets. They stay null until onViewCreated assigns them, and render
     * dereferences them with !!, so the binder must start only after all six are set, as the order
     * in onViewCreated ensures.
     */
    private var accountPicker: AccountPickerFragment? = null
    private var cardCountrySelector: DropdownMenuFragment? = null
    private var currencySelector: DropdownMenuFragment? = null
    private var cardNumberField: CardNumberInputFragment? = null
    private var amountToDebitField: AmountInputFragment? = null
    private var amountToSendField: AmountInputFragment? = null

    private val binding by viewBinding(TransferOutgoingCardBinding::bind)

    /**
     * Serves as both the event sink (send maps to dispatch) and the renderer. provideView returns
     * the fragment's current view, so accept renders nothing while that view is null.
     */
    private val eventHandler = object : MviView<UiState, UiEvent>() {

        override fun provideView(): View? = this@TransferOutgoingCardFragment.view

        // Both casts throw ClassCastException if the store hands over another event or state type.
        // Only ViewGoToConfirmationScreen is acted on here, and every other event passes through
        // without effect.
        override fun handleEvent(view: View, event: UiEvent) {
            val state = viewModel.snapshotState()
            event as FormEvent
            state as TransferOutgoingCardState
            if (event is FormEvent.ViewGoToConfirmationScreen) {
                // hide the soft keyboard before leaving the form
                val activity = requireActivity()
                // With no focused view, the keyboard is left as it is, but navigation below still
                // happens.
                val currentFocus = activity.currentFocus
                if (currentFocus != null) {
                    val context = currentFocus.context
                    if (context != null) {
                        ContextCompat.getSystemService(context, InputMethodManager::class.java)
                            ?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                }
                // The !! calls throw if the locator's manager or its navigator holder has not been
                // set.
                ServiceLocator.ciceroneManager!!.cicerone!!.router.navigateTo(Screen.ServiceScreen())
            }
        }

        override fun render(view: View, state: UiState) {
            state as TransferOutgoingCardState
            // The indicator only reflects loading, because the swipe gesture itself is disabled in
            // onViewCreated.
            binding.swipeRefreshLayout.isRefreshing = state.loadingCount > 0

            // Only the first error in each list is shown. getOrNull(0) gives null for an empty
            // list, which clears the widget's message, and the when covers every enum value plus
            // null.
            accountPicker!!.mviView.accept(
                AccountPickerState(
                    state.account,
                    when (state.accountErrors.getOrNull(0)) {
                        TransferOutgoingCardState.AccountError.EMPTY -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__account_is_empty)
                        null -> null
                    }
                )
            )

            cardCountrySelector!!.mviView.accept(
                DropdownMenuWidgetState(
                    state.countryEnabled,
                    when (state.countryErrors.getOrNull(0)) {
                        TransferOutgoingCardState.CountryError.EMPTY -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__country_is_null)
                        null -> null
                    },
                    state.country,
                    state.countries,
                )
            )

            // The card number widget receives its text, its editable flag and one optional error
            // message.
            cardNumberField!!.mviView.accept(
                CardNumberInputWidgetState(
                    state.cardNumber,
                    state.cardNumberEnabled,
                    when (state.cardNumberErrors.getOrNull(0)) {
                        TransferOutgoingCardState.CardNumberError.INVALID -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__card_number_is_invalid)
                        null -> null
                    }
                )
            )

            val cardholderEditText = binding.viewCardholderEditText
            // State text is written into the cardholder field only while it is disabled. While it
            // is enabled, the user's typing stays in place and reaches the state through the
            // watcher instead.
            if (!state.cardHolderEnabled) {
                // replace the text while keeping the cursor at the same distance from the end
                val oldText = cardholderEditText.text.toString()
                val newText = state.cardHolder
                // Example: old "ABC" with the cursor at 3 and new "ABCDE" gives 5+3-3=5, the end.
                // Old "ABCDE" with the cursor at 1 and new "AB" gives 2+1-5=-2, which is clamped
                // to 0.
                val selectionStart = max(0, min(newText.length, newText.length + cardholderEditText.selectionStart - oldText.length))
                val selectionEnd = max(0, min(newText.length, newText.length + cardholderEditText.selectionEnd - oldText.length))
                cardholderEditText.setText(newText)
                cardholderEditText.setSelection(selectionStart, selectionEnd)
            }
            // The enabled flag is applied after the text, so a disabled field already shows the
            // state value.
            cardholderEditText.isEnabled = state.cardHolderEnabled

            val cardholderInputLayout = binding.viewCardholderInputLayout
            cardholderInputLayout.error = when (state.cardHolderErrors.getOrNull(0)) {
                TransferOutgoingCardState.CardHolderError.SHORT -> cardholderInputLayout.resources
                    .getString(R.string.fragment_transaction_out_external_card__error__card_holder_is_short)
                null -> null
            }
            // Turning error display off when the list is null or empty also drops the space
            // reserved for the message.
            cardholderInputLayout.isErrorEnabled = !state.cardHolderErrors.isNullOrEmpty()

            // Unlike the cardholder field, the comment is written from state whenever it differs. It uses the
            // same cursor-from-end rule.
            val commentEditText = binding.viewCommentEditText
            val oldComment = commentEditText.text.toString()
            val newComment = state.comment
            // With equal texts the length difference is 0, so the current selection is reapplied
            // unchanged.
            val commentSelectionStart = max(0, min(newComment.length, newComment.length + commentEditText.selectionStart - oldComment.length))
            val commentSelectionEnd = max(0, min(newComment.length, newComment.length + commentEditText.selectionEnd - oldComment.length))
            if (newComment != oldComment) commentEditText.setText(newComment)  // the same text would echo back as a change
            // The selection is set on every render, including when the text was not replaced.
            commentEditText.setSelection(commentSelectionStart, commentSelectionEnd)

            val commentInputLayout = binding.viewCommentInputLayout
            commentInputLayout.error = when (state.commentErrors.getOrNull(0)) {
                TransferOutgoingCardState.CommentError.SHORT -> commentInputLayout.resources
                    .getString(R.string.fragment_transaction_out_external_card__error__comment_is_short)
                null -> null
            }
            commentInputLayout.isErrorEnabled = !state.commentErrors.isNullOrEmpty()

            // The notice button is shown exactly when the state carries a notice.
            binding.viewButtonNotice.isVisible = state.notice != null

            // The flag is true for whichever amount has the later modification time. A null time
            // counts as -1, so any set time wins over a missing one, and when both are null both
            // fields get true. Example: a debit time of 1000 and a send time of 2000 make the
            // debit flag false and the send flag true.
            amountToDebitField!!.mviView.accept(
                AmountInputWidgetState(
                    state.amountToDebitText,
                    state.amountToDebitScale,
                    (state.amountToDebitUpdatedAt ?: -1L) > (state.amountToSendUpdatedAt ?: -1L) ||
                            (state.amountToSendUpdatedAt == null && state.amountToDebitUpdatedAt == null),
                    error = when (state.amountToDebitErrors.getOrNull(0)) {
                        TransferOutgoingCardState.AmountError.EMPTY -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__amount_to_debit_is_empty)
                        TransferOutgoingCardState.AmountError.LESS_THAN_LIMIT -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__amount_to_debit_is_less_than_limit)
                        TransferOutgoingCardState.AmountError.NOT_ENOUGH_FUNDS -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__amount_to_debit_not_enough_funds)
                        TransferOutgoingCardState.AmountError.INVALID -> resources
                            .getString(R.string.fragment_transaction_out_external_card__error__amount_to_debit_is_invalid)
                        null -> null
                    },
                    currency = state.currencyToDebit,
                )
            )

            // The send amount gets no error text and no currency label, because its currency is
            // shown by the separate selector below.
            amountToSendField!!.mviView.accept(
                AmountInputWidgetState(
                    state.amountToSendText,
                    state.amountToSendScale,
                    (state.amountToSendUpdatedAt ?: -1L) > (state.amountToDebitUpdatedAt ?: -1L) ||
                            (state.amountToSendUpdatedAt == null && state.amountToDebitUpdatedAt == null),
                    currency = null,
                )
            )

            // The selector is updated and shown only when the chosen currency is non-empty and
            // appears in a non-empty list. Otherwise the container is hidden and the widget keeps
            // whatever state it last received.
            if (!state.currencyToSend.isNullOrEmpty() &&
                !state.currenciesToSend.isNullOrEmpty() &&
                state.currenciesToSend.contains(state.currencyToSend)
            ) {
                currencySelector!!.mviView.accept(
                    DropdownMenuWidgetState(value = state.currencyToSend, valueList = state.currenciesToSend)
                )
                binding.viewCurrencyToSendSelector.isVisible = true
            } else {
                binding.viewCurrencyToSendSelector.isVisible = false
            }

            val feeView = binding.viewFee
            // The text is always assigned, even when fee is null, but the view is hidden whenever
            // fee is null or empty.
            feeView.text = "${getString(R.string.dialog_receipt__fee)}: ${state.fee} ${state.feeCurrency ?: ""}"
            feeView.isVisible = !state.fee.isNullOrEmpty()

            val totalView = binding.viewTotal
            totalView.text = "${getString(R.string.fragment_transaction__hint__total)}: ${state.total} ${state.totalCurrency ?: ""}"
            totalView.isVisible = !state.total.isNullOrEmpty()

            // Continue needs both a non-positive loading counter and an available transfer, while
            // the warning depends on availability alone.
            binding.viewWarning.isVisible = !state.transferAvailable
            binding.viewButtonContinue.isEnabled = state.loadingCount <= 0 && state.transferAvailable
        }
    }

    /**
     * The view model lives with the fragment: it is attached in onCreate and detached in
     * onDestroy, so it survives view recreation. The binder's connections are made in
     * onViewCreated and stopped in onDestroyView.
     */
    private val viewModel = TransferViewModel()
    private val lifecycleBinder = Binder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.attach()
    }

    override fun onDestroy() {
        viewModel.detach()
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleBinder.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            toolbar.setNavigationOnClickListener { onBackClicked() }
            swipeRefreshLayout.isEnabled = false

            // Each watcher owns its pending job, so cancelling affects only that field's queued
            // event.
            viewCardholderEditText.addTextChangedListener(object : TextWatcher {

                var job: Job? = null

                override fun beforeTextChanged(constraints: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(constraints: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()

                    // Only ASCII letters and whitespace are kept, then everything is uppercased
                    // with Locale.ROOT so device-locale case rules do not apply. Example: "ivan 3"
                    // becomes "IVAN ".
                    val transformed = editable.filter { symbol ->
                        symbol.isWhitespace() ||
                                symbol in 'A'..'Z' ||
                                symbol in 'a'..'z'
                    }.toString().uppercase(Locale.ROOT)

                    if (transformed != text) {
                        // Replacing the editable triggers afterTextChanged again. The second pass
                        // sees already-clean text and takes the else branch, so only cleaned text
                        // is ever sent.
                        editable.replace(0, text.length, transformed)
                    } else {
                        // Changes made while the field lacks focus, such as render writing state
                        // into it, are not sent back as events.
                        if (binding.viewCardholderEditText.hasFocus()) {
                            // Dispatchers.Main queues the launch rather than running it inline.
                            // Several edits within one main-loop turn therefore cancel one another
                            // until only the last text is dispatched.
                            job?.cancel()
                            job = lifecycleScope.launch(Dispatchers.Main) {
                                eventHandler.send(FormEvent.CardHolderChanged(transformed))
                            }
                        }
                    }
                }
            })
            viewCommentEditText.addTextChangedListener(object : TextWatcher {

                var job: Job? = null

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Comment text is forwarded as typed, with no filtering, and under the same
                    // focus and cancel rules as the cardholder.
                    if (binding.viewCommentEditText.hasFocus()) {
                        val text = s.toString()
                        job?.cancel()
                        job = lifecycleScope.launch(Dispatchers.Main) {
                            eventHandler.send(FormEvent.CommentChanged(text))
                        }
                    }
                }
            })
            // The button clicks dispatch directly, with no coroutine or cancellation.
            viewButtonNotice.setOnClickListener { eventHandler.send(FormEvent.NoticeClicked) }
            viewButtonContinue.setOnClickListener { eventHandler.send(FormEvent.ContinueClicked) }
        }

        // The picker calls the filter for each account it considers, and each call is a blocking
        // repository read on the calling thread.
        accountPicker = AccountPickerFragment().also { child ->
            child.filter = { account: Account -> onFilterAccountFrom(account) }
            child.onAccountSelected = { account -> eventHandler.send(FormEvent.AccountChanged(account)) }
        }

        cardCountrySelector = DropdownMenuFragment().also { child ->
            child.labelFormatter = { value -> (value as Country).name }
            child.onItemSelected = { value -> eventHandler.send(FormEvent.CountryChanged(value as Country)) }
        }

        cardNumberField = CardNumberInputFragment().also { child ->
            child.onCardNumberChanged = { cardNumber -> eventHandler.send(FormEvent.CardNumberChanged(cardNumber ?: "")) }
        }

        amountToDebitField = AmountInputFragment().also { child ->
            child.onValueChanged = { string -> eventHandler.send(FormEvent.AmountToDebitChanged(string)) }
        }

        amountToSendField = AmountInputFragment().also { child ->
            child.onValueChanged = { string -> eventHandler.send(FormEvent.AmountToSendChanged(string)) }
        }

        currencySelector = DropdownMenuFragment().also { child ->
            child.labelFormatter = { value -> value as String }
            child.onItemSelected = { currency -> eventHandler.send(FormEvent.CurrencyToSendChanged(currency as String)) }
        }

        // Each child is placed into its own container by id, replacing any fragment already in
        // that container.
        childFragmentManager.commit {
            replace(R.id.viewAccountPickerToSend, accountPicker!!, AccountPickerFragment::class.java.name)
            replace(R.id.viewCardCountry, cardCountrySelector!!, DropdownMenuFragment::class.java.name)
            replace(R.id.viewCardNumber, cardNumberField!!, CardNumberInputFragment::class.java.name)
            replace(R.id.viewAmountToDebit, amountToDebitField!!, AmountInputFragment::class.java.name)
            replace(R.id.viewCurrencyToSendSelector, currencySelector!!, DropdownMenuFragment::class.java.name)
            replace(R.id.viewAmountToSend, amountToSendField!!, AmountInputFragment::class.java.name)
        }

        // These listeners live on the activity's fragment manager but are tied to
        // viewLifecycleOwner, so they are removed when this view is destroyed. Show leads to the
        // precheck screen, and Hide exits the current screen.
        requireActivity().supportFragmentManager.run {
            // The !! throws if the bundle lacks a parcelable under the class-name key.
            setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name)!!)
            }
            setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name)!!)
            }
            setFragmentResultListener(TransferPrecheckFragment.Result.OnBackPressed::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultPrecheckBackPressed(
                    bundle.getParcelable<TransferPrecheckFragment.Result.OnBackPressed>(
                        TransferPrecheckFragment.Result.OnBackPressed::class.java.name
                    )!!
                )
            }
            setFragmentResultListener(TransferPrecheckFragment.Result.TransferCompleted::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultPrecheckTransferCompleted(
                    bundle.getParcelable<TransferPrecheckFragment.Result.TransferCompleted>(
                        TransferPrecheckFragment.Result.TransferCompleted::class.java.name
                    )!!
                )
            }
        }

        // Events flow from the view to the view model and states flow back. Starting after the
        // children and listeners are in place means the first render finds every widget field set.
        lifecycleBinder.bind(viewModel, eventHandler)
        lifecycleBinder.bindEvents(eventHandler, viewModel)
        lifecycleBinder.start()

        // A missing long argument reads as the -1 default and is then left unset. String arguments
        // may be null and are copied as they are.
        FormEvent.Init().also { event ->
            val args = arguments
            if (args != null) {

                val templateId = args.getLong("TEMPLATE_ID", -1L)
                if (templateId != -1L) {
                    event.templateId = templateId.toString()
                }
                val accountFromId = args.getLong("ACCOUNT_FROM_ID", -1L)
                if (accountFromId != -1L) {
                    // The account is resolved synchronously, first by findAccountById and then by
                    // a query on the id field. If neither finds it, the IllegalStateException
                    // escapes onViewCreated. copyFromRealm returns an unmanaged copy that can be
                    // used outside the realm block.
                    event.account = ServiceLocator.accountRepository!!.writeBlocking {
                        val account = ServiceLocator.accountRepository!!.readBlocking { findAccountById(accountFromId) }
                            ?: ServiceLocator.accountRepository!!.readBlocking {
                                realm.where(AccountEntity::class.java).equalTo("id", accountFromId).findFirst()
                            }
                            ?: throw IllegalStateException()
                        realm.copyFromRealm(account as io.realm.RealmModel) as Account
                    }
                }
                event.amountToDebit = args.getString("AMOUNT")
                event.cardDataGuid = args.getString("CARD_DATA_GUID")
                event.cardHolder = args.getString("RECIPIENT_CARD_HOLDER")
                event.cardMaskedNumber = args.getString("RECIPIENT_CARD_NUMBER")
                event.comment = args.getString("PURPOSE_OF_PAYMENT")
                event.countryCode = args.getString("CARD_COUNTRY_CODE")
                event.currencyToSend = args.getString("SENT_CURRENCY")
            }
            // This is sent only after the binder has started.
            eventHandler.send(event)
        }
    }

    private fun onBackClicked() {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    /**
     * This runs a blocking read for each call from the picker.
     */
    private fun onFilterAccountFrom(account: Account): Boolean {
        return ServiceLocator.availableTransferRepository!!.readBlocking { filterAccountFromSuspend(account) }
    }

    private fun onResultBlurShow(result: BlurFragment.Result.Show) {
        // Account, both amounts, both currencies, country and the fee and total currencies are
        // dereferenced with !!, so any of them being null throws here.
        val state = viewModel.snapshotState() as TransferOutgoingCardState
        val args = Bundle()
        // Fee and total are normalized by removing spaces and turning commas into dots, so "1
        // 234,56" becomes 1234.56. BigDecimal throws on text that is still not numeric, whereas
        // the rate goes through toBigDecimalOrNull and becomes null instead.
        TransferPrecheckOutgoingCardArgument(
            state.account!!.id.toString(),
            state.amountToDebit!!,
            state.currencyToDebit!!,
            state.amountToSend!!,
            state.currencyToSend!!,
            state.country!!,
            state.cardHolder,
            state.cardNumber,
            state.fee?.replace(" ", "")?.replace(",", ".")?.let { BigDecimal(it) },
            state.feeCurrency!!,
            state.comment,
            state.template?.id,
            BigDecimal.ONE,
            state.currencyToDebit,
            state.rate?.replace(" ", "")?.replace(",", ".")?.toBigDecimalOrNull(),
            state.currencyToSend,
            state.total?.replace(" ", "")?.replace(",", ".")?.let { BigDecimal(it) },
            state.totalCurrency!!,
        ).also { serialized ->
            args.putParcelable(TransferPrecheckOutgoingCardArgument::class.java.name, serialized)
        }
        // The precheck argument travels in the bundle under its class name.
        ServiceLocator.ciceroneManager!!.cicerone!!.router.navigateTo(Screen.BundleScreenG(args))
    }

    private fun onResultBlurHide(result: BlurFragment.Result.Hide) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }

    /**
     * Leaves the precheck screen and registers the blur listeners again. A new listener replaces
     * any earlier one on the same key. The overlay then receives a Hide command.
     */
    private fun onResultPrecheckBackPressed(result: TransferPrecheckFragment.Result.OnBackPressed) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
        requireActivity().supportFragmentManager.run {
            setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name)!!)
            }
            setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name)!!)
            }
            setFragmentResult(
                BlurFragment.Command.Hide::class.java.name,
                Bundle().apply {
                    putParcelable(BlurFragment.Command.Hide::class.java.name, BlurFragment.Command.Hide)
                }
            )
        }
    }

    /**
     * Does the same as the back path, but publishes TransferCompleted on the activity's manager,
     * where any listener registered for that key receives it.
     */
    private fun onResultPrecheckTransferCompleted(result: TransferPrecheckFragment.Result.TransferCompleted) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
        requireActivity().supportFragmentManager.run {
            setFragmentResultListener(BlurFragment.Result.Show::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurShow(bundle.getParcelable<BlurFragment.Result.Show>(BlurFragment.Result.Show::class.java.name)!!)
            }
            setFragmentResultListener(BlurFragment.Result.Hide::class.java.name, viewLifecycleOwner) { _, bundle ->
                onResultBlurHide(bundle.getParcelable<BlurFragment.Result.Hide>(BlurFragment.Result.Hide::class.java.name)!!)
            }
            setFragmentResult(
                TransferResult.TransferCompleted::class.java.name,
                Bundle().apply {
                    putParcelable(TransferResult.TransferCompleted::class.java.name, TransferResult.TransferCompleted)
                }
            )
        }
    }

    /**
     * For each result object, its class name serves as both the result key and the bundle key.
     */
    @Parcelize
    sealed class TransferResult : Parcelable {
        @Parcelize
        object OnBackPressed : TransferResult()
        @Parcelize
        object TransferCompleted : TransferResult()
    }

    /**
     * These static forwarders let callers outside the class reach the private blur handlers, given
     * an explicit fragment.
     */
    companion object {
        /** The blur results' handlers, reachable from their bound references (BlurShowFunctionRef, ...). */
        @JvmStatic
        fun handleBlurShow(fragment: TransferOutgoingCardFragment, result: BlurFragment.Result.Show) =
            fragment.onResultBlurShow(result)

        @JvmStatic
        fun handleBlurHide(fragment: TransferOutgoingCardFragment, result: BlurFragment.Result.Hide) =
            fragment.onResultBlurHide(result)
    }
}

// The form's older names for what the shared pieces call otherwise.
private val CiceroneManager.cicerone get() = navigatorHolder

private fun <E> MviView<*, E>.send(event: E) = dispatch(event)

/**
 * A state that arrives while provideView returns null is dropped, not queued.
 */
private fun MviView<UiState, *>.accept(state: UiState) {
    provideView()?.let { render(it, state) }
}

/**
 * Each widget exposes its renderer under a different name, and these aliases let render call
 * mviView.accept on all of them alike.
 */
private val AccountPickerFragment.mviView get() = stateListener
private val DropdownMenuFragment.mviView get() = stateHandler
private val CardNumberInputFragment.mviView get() = stateRenderer
private val AmountInputFragment.mviView get() = renderer

/**
 * Reading and writing go straight through to onTextChanged, so the assignments in onViewCreated
 * install the widget's own callback.
 */
private var AmountInputFragment.onValueChanged: ((String) -> Unit)?
    get() = onTextChanged
    set(value) {
        onTextChanged = value
    }

/**
 * Render compares loadingCount with 0, treating any positive value as loading.
 */
private val TransferOutgoingCardState.loadingCount get() = loading
private val TransferOutgoingCardState.transferAvailable get() = isTransferAvailable
private val TransferOutgoingCardState.accountErrors get() = accountError
private val TransferOutgoingCardState.countries get() = countryList
private val TransferOutgoingCardState.countryEnabled get() = countryEditable
private val TransferOutgoingCardState.countryErrors get() = countryError
private val TransferOutgoingCardState.cardNumberEnabled get() = cardNumberEditable
private val TransferOutgoingCardState.cardNumberErrors get() = cardNumberError
private val TransferOutgoingCardState.cardHolderEnabled get() = cardHolderEditable
private val TransferOutgoingCardState.cardHolderErrors get() = cardHolderError
private val TransferOutgoingCardState.commentErrors get() = commentError
private val TransferOutgoingCardState.amountToDebitText get() = amountToDebitAsString
private val TransferOutgoingCardState.amountToDebitScale get() = amountToDebitFractionDigits
/**
 * Both modification times may be null, which render handles with a -1 fallback.
 */
private val TransferOutgoingCardState.amountToDebitUpdatedAt get() = amountToDebitModificationTime
private val TransferOutgoingCardState.amountToDebitErrors get() = amountToDebitError
private val TransferOutgoingCardState.amountToSendText get() = amountToSendAsString
private val TransferOutgoingCardState.amountToSendScale get() = amountToSendFractionDigits
private val TransferOutgoingCardState.amountToSendUpdatedAt get() = amountToSendModificationTime
