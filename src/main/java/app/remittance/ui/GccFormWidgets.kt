package app.remittance.ui

import app.amount.AmountFragment
import app.amount.AmountInputWidgetState
import app.mvi.MviView
import app.payout.PayoutBranch
import app.store.CopyableState
import app.store.Event
import app.text.CaretCalculator
import app.ui.dropdown.DropdownMenuFragment
import cardinput.CardInputUtils
import android.widget.EditText

/** The view side of the GCC form, as the form and the country picker that hosts it name it. */
typealias ViewPresenter = MviView<CopyableState, Event>

// The names under which the GCC form reaches the shared widgets and helpers.

internal fun <E> MviView<*, E>.notifyListener(event: E) = dispatch(event)

internal fun <S> MviView<S, *>.setState(state: S) = update(state)

internal val DropdownMenuFragment.stateListener get() = stateHandler

internal val AmountFragment.presenter get() = renderer

internal var AmountFragment.onAmountChanged: ((String) -> Unit)?
    get() = onTextChanged
    set(value) {
        onTextChanged = value
    }

/** The amount widget's state; the widget takes any amount with decimals, so both flags are true. */
internal fun AmountState(
    amountAsString: String,
    amountDecimals: Int,
    incomeAllowed: Boolean,
    decimalAllowed: Boolean,
    error: String?,
    currency: String?
) = AmountInputWidgetState(amount = amountAsString, amountDecimals = amountDecimals, error = error, currency = currency)

internal val PayoutBranch.address: String? get() = branchAddress

internal val PayoutBranch.name: String? get() = department

internal val OutgoingEvtaTroGccFragment.presenter get() = presenterView

internal fun CaretCalculator.computeSelection(oldText: String, selection: Int, insertCount: Int, lowerBound: Int) =
    caretPosition(oldText, selection, insertCount, lowerBound)

internal fun CardInputUtils.format(
    oldText: String,
    oldToIndex: Int,
    insertCount: Int,
    lowerBound: Int,
    editText: EditText,
    newText: String,
    selectionStart: Int
) = replaceText(oldText, oldToIndex, insertCount, lowerBound, editText, newText, selectionStart)
