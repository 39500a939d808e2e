/*
 * Runs a form for sending a remittance to a contact. The XML layout holds an account picker and
 * two amount child fragments, and two Compose areas show the payout fields and the exchange line.
 * The presenter (TransferFlowConfig) is made in onCreate and lives as long as the fragment. Each
 * onViewCreated links a new ViewPresenter to it through a Binder. User input goes out as
 * ContactRemittanceEvent dispatches, and each state that comes back passes through renderState.
 * renderState feeds the child fragments' renderers and stateFlow, which the Compose functions
 * collect. Fragment results on the activity's fragment manager, keyed by class names, move the
 * flow between this screen, the blur overlay and the precheck screen.
 */
package app.receipt.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.account.ui.AccountPickerFragment
import app.account.ui.AccountPickerState
import app.amount.AmountInputWidgetState as AmountFieldState
import app.amount.AmountFragment
import app.compose.ValueFieldAppender
import app.mvi.Binder
import app.mvi.MviView as ViewPresenter
import app.remittance.EvtaTroContactFieldSelector
import app.remittance.EvtaTroContactFieldTextInput
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingCashRemittanceContactBinding as TransferOutgoingEvtaTroContactBinding
import app.blur.BlurFragment
import screens.Screen
import app.transfer.precheck.TransferPrecheckFragment
import app.transfer.precheck.TransferPrecheckFragmentArgumentOutgoingEvtaTroViaContact as TransferPrecheckOutgoingEvtaTroViaContactArgument
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.parcelize.Parcelize

/**
 * The fragment holds its presenter, view bridge and child fragments in nullable vars. These are
 * filled in onCreate and onViewCreated, so the `!!` uses elsewhere depend on that order.
 */
class OutgoingEvtaTroContactFragment :
    Fragment(R.layout.transfer__outgoing__cash_remittance__contact) {

    /**
     * Set only in onViewCreated. Callbacks that fire before then find it null: the `?.` call sites
     * do nothing, while the `!!` ones throw.
     */
    var viewCallback: ViewPresenter<TransferOutgoingEvtaTroViaContactState, ContactRemittanceEvent>? = null
    /**
     * Created in onCreate and disposed and nulled in onDestroy. It outlives the view, so form
     * state survives view recreation inside one fragment instance.
     */
    var presenter: TransferFlowConfig? = null
    /**
     * Told true while state.loading is above zero and false otherwise, on every render.
     */
    var onSelectionCountChanged: ((Boolean) -> Unit)? = null
    var accountPicker: AccountPickerFragment? = null
    var amountFromField: AmountFragment? = null
    var amountToField: AmountFragment? = null
    /**
     * Bound to the fragment's view, so it may only be read between onViewCreated and view
     * destruction.
     */
    val binding by viewBinding(TransferOutgoingEvtaTroContactBinding::bind)
    /**
     * A fragment field rather than view state. The start event is dispatched on the first
     * onViewCreated of this instance only, not again after a back-stack view rebuild.
     */
    var firstLaunch = true
    /**
     * The single source for both Compose areas. renderState writes each new state here, and
     * collectAsState in the render functions recomposes on it.
     */
    var stateFlow = MutableStateFlow(TransferOutgoingEvtaTroViaContactState())

    /**
     * Draws a selector field: an optional upper-cased label, a tappable box showing the current
     * value, and an error line. The shown value is the first item whose value equals
     * selector.value, and it is blank when none matches.
     */
    @Composable
    fun renderContent(
        selector: EvtaTroContactFieldSelector,
        onSelect: (EvtaTroContactFieldSelector, String) -> Unit
    ) {
        val selected = selector.items.firstOrNull { item -> item.value == selector.value }
        Column(modifier = Modifier.padding(top = 10.dp)) {
            val label = selector.label
            if (!label.isNullOrEmpty()) {
                Text(
                    text = label.uppercase(Locale.ROOT),
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = Color(0xFFAAB4C0),
                    style = MaterialTheme.typography.caption
                )
            }
            Surface(
                modifier = Modifier
                    .heightIn(min = 63.dp, max = 512.dp)
                    .padding(top = 6.dp)
                    .fillMaxWidth(),
                color = TextFieldDefaults.textFieldColors().backgroundColor(true).value
            ) {
                // Local to this composition. The DropdownMenu opens only when this is true, and an
                // item click sets it back to false before reporting the choice.
                var expanded by remember { mutableStateOf(false) }
                // A tap builds a ShowContactListAction from the selector, this fragment and a
                // callback that sends the chosen value to onSelect with this selector, then
                // invokes it at once.
                Box(
                    modifier = Modifier
                        .clickable { ShowContactListAction(selector, this@OutgoingEvtaTroContactFragment) { _, value -> onSelect(selector, value) }() }
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                ) {
                    Text(text = selected?.value.orEmpty())
                    DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                        selector.items.forEach { item ->
                            DropdownMenuItem(onClick = {
                                expanded = false
                                onSelect(selector, item.value)
                            }) {
                                Text(text = item.value)
                            }
                        }
                    }
                }
            }
            // An empty, not yet validated field gets the generic "empty" message
            val errors = if (selector.errors.isNotEmpty()) {
                selector.errors
            } else if (!selector.requiredValidation) {
                listOf(getString(R.string.fragment_support__ticket_create__error__message_empty))
            } else {
                emptyList()
            }
            if (errors.isNotEmpty()) {
                Text(
                    text = errors.filter { it.isNotEmpty() }.joinToString("\n"),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    color = colorResource(R.color.red),
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }

    /**
     * Text-input counterpart of renderContent. It uses the same error choice and hands drawing to
     * renderTextField, binding the field into the callback so callers learn which key changed.
     */
    @Composable
    fun renderFieldWithErrors(
        field: EvtaTroContactFieldTextInput,
        onValueChange: (EvtaTroContactFieldTextInput, String) -> Unit
    ) {
        // An empty, not yet validated field gets the generic "empty" message
        val errors = if (field.errors.isNotEmpty()) {
            field.errors
        } else if (!field.requiredValidation) {
            listOf(getString(R.string.fragment_support__ticket_create__error__message_empty))
        } else {
            emptyList()
        }
        renderTextField(
            label = field.label,
            value = field.value,
            onValueChange = { value -> onValueChange(field, value) },
            errors = errors
        )
    }

    @Composable
    fun renderMainScreen() {
        val state by stateFlow.collectAsState()
        ValueFieldAppender.show {
            Column {
                state.payoutFields?.fields?.forEach { field ->
                    when (field) {
                        is EvtaTroContactFieldSelector -> renderContent(field) { selector, value ->
                            viewCallback?.dispatch(ContactRemittanceEvent.TwoFieldInput(selector.key, value))
                        }
                        is EvtaTroContactFieldTextInput -> renderFieldWithErrors(field) { input, value ->
                            viewCallback?.dispatch(ContactRemittanceEvent.TwoFieldInput(input.key, value))
                        }
                    }
                }
                // The purpose of payment goes with the form as its comment (the submit requires one).
                if (state.payoutFields != null) {
                    // Its errors come straight from state.purposeOfPaymentError and do not pass
                    // through the empty or requiredValidation fallback used for payout fields.
                    renderTextField(
                        label = getString(R.string.remittance__hint__purpose),
                        value = state.purposeOfPayment,
                        onValueChange = { value -> viewCallback?.dispatch(ContactRemittanceEvent.CodeEntered(value)) },
                        errors = state.purposeOfPaymentError
                    )
                }
            }
        }
    }

    @Composable
    fun renderSecondaryScreen() {
        val state by stateFlow.collectAsState()
        ValueFieldAppender.show {
            val from = state.exchange?.from
            val to = state.exchange?.to
            if (from != null && to != null) {
                Text(
                    text = "${from.amount} ${from.currency?.code.orEmpty()} = ${to.amount} ${to.currency?.code.orEmpty()}",
                    modifier = Modifier.padding(horizontal = 12.dp),
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }

    /**
     * The blur overlay reported it was hidden, so this screen leaves the router stack.
     */
    fun onResultBlurHide(result: BlurFragment.Result.Hide) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
    }

    /**
     * Builds the precheck argument from the presenter's current snapshot and opens the precheck
     * screen. Every value read here with `!!` must be non-null by this point, or the call throws.
     */
    fun onResultBlurShow(result: BlurFragment.Result.Show) {
        val state = presenter!!.snapshotState() as TransferOutgoingEvtaTroViaContactState
        val bundle = Bundle()
        val argument = TransferPrecheckOutgoingEvtaTroViaContactArgument(
            state.account!!.id.toString(),
            state.amountFrom!!,
            state.amountFromCurrency!!,
            state.amountTo!!,
            state.amountToCurrency!!,
            ServiceLocator.countryRepository!!.getCountry(state.payoutCountry!!),
            state.payoutAmount?.amount!!,
            state.payoutAmount?.currency?.code!!,
            state.payoutFields?.fields!!,
            state.payoutFields?.key!!,
            state.note!!,
            state.exchange?.from?.amount!!,
            state.exchange?.from?.currency?.code!!,
            state.exchange?.to?.amount!!,
            state.exchange?.to?.currency?.code!!,
            state.fees?.amount!!,
            state.fees?.currency?.code!!
        )
        // The argument is stored under its own class name, so the receiving screen must read it
        // with that same key.
        bundle.putParcelable(TransferPrecheckOutgoingEvtaTroViaContactArgument::class.java.name, argument)
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.BundleScreenG(bundle))
    }

    @Composable
    fun renderTextField(
        label: String?,
        value: String?,
        onValueChange: (String) -> Unit,
        errors: List<String>
    ) {
        Column(modifier = Modifier.padding(top = 10.dp)) {
            if (!label.isNullOrEmpty()) {
                Text(
                    text = label.uppercase(Locale.ROOT),
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = Color(0xFFAAB4C0),
                    style = MaterialTheme.typography.caption
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
            ) {
                // matchParentSize lets this background box take the TextField's measured size
                // without changing the outer Box's size.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(colorResource(R.color.white10), MaterialTheme.shapes.small)
                )
                TextField(
                    value = value ?: "",
                    onValueChange = remember(onValueChange) { { value: String -> onValueChange(value) } },
                    modifier = Modifier.fillMaxWidth(),
                    isError = errors.isNotEmpty(),
                    shape = MaterialTheme.shapes.small,
                    colors = TextFieldDefaults.textFieldColors(
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )
            }
            if (errors.isNotEmpty()) {
                Text(
                    text = errors.filter { it.isNotEmpty() }.joinToString("\n"),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    color = colorResource(R.color.red),
                    style = MaterialTheme.typography.caption
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val flowPresenter = TransferFlowConfig()
        // Reset happens once per fragment instance. A recreated fragment starts from a fresh
        // presenter state.
        flowPresenter.reset()
        presenter = flowPresenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dispose comes before nulling, so the presenter's own cleanup runs while the field still
        // refers to it.
        presenter?.dispose()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reuses a child fragment the FragmentManager already restored in that container, if there
        // is one. The callbacks are assigned again on every view creation because lambdas are not
        // restored with the fragment.
        accountPicker = ((childFragmentManager.findFragmentById(binding.account.id) as? AccountPickerFragment) ?: AccountPickerFragment()).apply {
            filter = { true }
            onAccountSelected = { account ->
                viewCallback!!.dispatch(ContactRemittanceEvent.ContactSelected(account))
            }
        }
        amountFromField = ((childFragmentManager.findFragmentById(binding.amountFrom.id) as? AmountFragment) ?: AmountFragment()).apply {
            onTextChanged = { amount: String ->
                viewCallback!!.dispatch(ContactRemittanceEvent.ReferenceEntered(amount))
            }
        }
        amountToField = ((childFragmentManager.findFragmentById(binding.amountTo.id) as? AmountFragment) ?: AmountFragment()).apply {
            onTextChanged = { amount: String ->
                viewCallback!!.dispatch(ContactRemittanceEvent.NoteEntered(amount))
            }
        }
        // The account picker's added state decides for all three children. They are added in one
        // transaction, so they are assumed to be added or absent together.
        if (!accountPicker!!.isAdded) {
            childFragmentManager.beginTransaction()
                .add(binding.account.id, accountPicker!!, AccountPickerFragment::class.java.name)
                .add(binding.amountFrom.id, amountFromField!!, AmountFragment::class.java.name)
                .add(binding.amountTo.id, amountToField!!, AmountFragment::class.java.name)
                .commit()
        }
        binding.composeViewAfterAccountPicker.apply {
            // The compositions are disposed with the view lifecycle, not the fragment's, so they
            // do not outlive the binding they were built for.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent { renderMainScreen() }
        }
        binding.composeViewAfterAmount.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent { renderSecondaryScreen() }
        }
        binding.buttonContinue.setOnClickListener {
            // The continue button sends ResetForm. What follows is decided by the presenter.
            viewCallback?.dispatch(ContactRemittanceEvent.ResetForm)
        }
        val manager = requireActivity().supportFragmentManager
        // These listeners are on the activity's fragment manager and tied to viewLifecycleOwner.
        // They stop with this view and are registered again on the next onViewCreated.
        manager.setFragmentResultListener(
            BlurFragment.Result.Show::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name)!!)
        }
        manager.setFragmentResultListener(
            BlurFragment.Result.Hide::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name)!!)
        }
        manager.setFragmentResultListener(
            TransferPrecheckFragment.Result.OnBackPressed::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultPrecheckBackPressed(
                bundle.getParcelable(TransferPrecheckFragment.Result.OnBackPressed::class.java.name)!!
            )
        }
        manager.setFragmentResultListener(
            TransferPrecheckFragment.Result.TransferCompleted::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultPrecheckTransferCompleted(
                bundle.getParcelable(TransferPrecheckFragment.Result.TransferCompleted::class.java.name)!!
            )
        }
        // Bridges the MVI layer to the fragment. Events reach the private handleEvent together
        // with a snapshot of the presenter state, and each rendered state goes to renderState.
        viewCallback = object : ViewPresenter<TransferOutgoingEvtaTroViaContactState, ContactRemittanceEvent>() {
            override fun provideView(): View? =
                this@OutgoingEvtaTroContactFragment.view

            override fun handleEvent(view: View, event: ContactRemittanceEvent) {
                handleEvent(event, presenter!!.snapshotState() as TransferOutgoingEvtaTroViaContactState)
            }

            override fun render(view: View, state: TransferOutgoingEvtaTroViaContactState) {
                renderState(state)
            }
        }
        // Presenter -> view and view -> presenter
        val connections = Binder()
        connections.bind(presenter!!, viewCallback!!)
        connections.bindEvents(viewCallback!!, presenter!!)
        connections.start()
        if (firstLaunch) {
            firstLaunch = false
            // The fragment must be launched with a TransferArgs parcel stored under its class
            // name. Its payoutCountryCode is sent as an AccountEntered event to start the form.
            val arguments = requireArguments().getParcelable<TransferArgs>(TransferArgs::class.java.name)!!
            viewCallback!!.dispatch(ContactRemittanceEvent.AccountEntered(arguments.payoutCountryCode))
        }
    }

    /**
     * Leaves the precheck screen and registers the blur listeners again under the same keys,
     * replacing the previous ones. It then tells the blur overlay to hide through a Command.Hide
     * result.
     */
    private fun onResultPrecheckBackPressed(result: TransferPrecheckFragment.Result.OnBackPressed) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        val manager = requireActivity().supportFragmentManager
        manager.setFragmentResultListener(
            BlurFragment.Result.Show::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name)!!)
        }
        manager.setFragmentResultListener(
            BlurFragment.Result.Hide::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name)!!)
        }
        val bundle = Bundle()
        bundle.putParcelable(BlurFragment.Command.Hide::class.java.name, BlurFragment.Command.Hide)
        manager.setFragmentResult(BlurFragment.Command.Hide::class.java.name, bundle)
    }

    /**
     * Same exit and listener re-registration as the back-press path. Instead of hiding the blur,
     * it publishes Result.Dismissed for whoever listens on the activity's fragment manager.
     */
    private fun onResultPrecheckTransferCompleted(result: TransferPrecheckFragment.Result.TransferCompleted) {
        ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
        val manager = requireActivity().supportFragmentManager
        manager.setFragmentResultListener(
            BlurFragment.Result.Show::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultBlurShow(bundle.getParcelable(BlurFragment.Result.Show::class.java.name)!!)
        }
        manager.setFragmentResultListener(
            BlurFragment.Result.Hide::class.java.name,
            viewLifecycleOwner
        ) { _, bundle ->
            onResultBlurHide(bundle.getParcelable(BlurFragment.Result.Hide::class.java.name)!!)
        }
        val bundle = Bundle()
        bundle.putParcelable(Result.Dismissed::class.java.name, Result.Dismissed)
        manager.setFragmentResult(Result.Dismissed::class.java.name, bundle)
    }

    /**
     * Only ClearErrors causes a fragment-side action, and every other event is ignored here. The
     * state parameter is not read.
     */
    private fun handleEvent(event: ContactRemittanceEvent, state: TransferOutgoingEvtaTroViaContactState) {
        if (event is ContactRemittanceEvent.ClearErrors) {
            // The keyboard is closed through the focused view's window token before navigating.
            // Without a focused view this step is skipped.
            val currentFocus = requireActivity().currentFocus
            if (currentFocus != null) {
                currentFocus.context
                    ?.getSystemService<InputMethodManager>()
                    ?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.ServiceScreen())
        }
    }

    private fun renderState(state: TransferOutgoingEvtaTroViaContactState) {
        // Example: loading=2 reports true and loading=0 reports false.
        onSelectionCountChanged?.invoke(state.loading > 0)
        val countryError = binding.countryError
        countryError.text = state.countryErrors.filter { it.isNotEmpty() }.joinToString("\n")
        // Visibility follows the joined text, so a list of only empty strings keeps the country
        // error hidden.
        countryError.isVisible = !countryError.text.isNullOrEmpty()
        accountPicker!!.stateListener.update(
            AccountPickerState(
                state.account,
                state.accountErrors.filter { it.isNotEmpty() }.joinToString("\n")
            )
        )
        stateFlow.value = state
        // Amount fields and the continue button appear once the payout form is complete
        val complete = state.payoutFields?.complete ?: false
        binding.amountFromLabel.isVisible = complete
        binding.amountFrom.isVisible = complete
        amountFromField!!.renderer.update(
            AmountFieldState(
                state.amountFromText,
                state.amountFromPrecision.coerceAtLeast(0),
                state.amountFromEditable,
                true,
                state.amountFromErrors.filter { it.isNotEmpty() }.joinToString("\n"),
                state.account?.currency
            )
        )
        binding.amountToLabel.isVisible = complete
        binding.amountTo.isVisible = complete
        amountToField!!.renderer.update(
            AmountFieldState(
                state.amountToText,
                state.amountToPrecision.coerceAtLeast(0),
                state.amountToEditable,
                true,
                state.amountToErrors.filter { it.isNotEmpty() }.joinToString("\n"),
                state.payoutFields?.sentCurrency
            )
        )
        // Enabled state and visibility are separate. The button can be shown but disabled while
        // complete is true and continueEnabled is false.
        binding.buttonContinue.isEnabled = state.continueEnabled
        binding.buttonContinue.isVisible = complete
    }

    /**
     * Results this fragment publishes on the activity's fragment manager. Dismissed is sent under
     * its class name once a transfer completes.
     */
    sealed class Result : Parcelable {
        @Parcelize
        object Dismissed : Result()
    }
}
