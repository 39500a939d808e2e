/*
 * Shows an amount input field that takes its content from an external state and reports the user's
 * edits through a callback. Each state passed to the renderer sets the watcher's decimal count. It
 * replaces the text only when allowed, restores the selection, and updates the enabled flag,
 * currency suffix and error. onViewCreated attaches the AmountTextWatcher, which sends each edit
 * to onTextChanged. The binding comes from BindingFactory, which checks for the edit text in the
 * fragment's root view.
 */
package app.amount

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.elrovel.databinding.ComponentAmountBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import app.mvi.MviView as Navigator
import app.store.Event
import app.text.CaretCalculator
import app.store.CopyableState
import app.utils.currency.AmountTextWatcher
import com.elrovel.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AmountFragment : Fragment(R.layout.component__amount) {
    private val binding by viewBinding(BindingFactory())
    /**
     * Stays null until onViewCreated, so a render before then skips the fractionDigits update.
     */
    private var textWatcher: AmountTextWatcher? = null
    /**
     * Set by the host, which gets the field's text as a String after each change the watcher
     * reports.
     */
    var onTextChanged: ((String) -> Unit)? = null
    val renderer: Navigator<CopyableState, Event> = object : Navigator<CopyableState, Event>() {
        override fun provideView(): View? = view
        override fun render(view: View, widgetState: CopyableState) {
            // Any other CopyableState implementation fails here with a ClassCastException.
            val state = widgetState as AmountInputWidgetState
            val input = binding.editText
            textWatcher?.fractionDigits = state.amountDecimals
            // The text is rewritten only when the state allows it and actually differs, so a state
            // that echoes the user's own input does not reset the text or caret.
            if (state.amountUpdatable && input.text.toString() != state.amount) {
                val oldValue = input.text.toString()
                val oldSelectionStart = input.selectionStart
                val oldSelectionEnd = input.selectionEnd
                input.setText(state.amount)
                val newValue = input.text.toString()
                // Shift the selection by the change in length so it keeps its place relative to the end
                val newSelection = CaretCalculator.caretPosition(
                    oldValue,
                    newValue.length + oldSelectionStart,
                    newValue.length,
                    0
                )
                // The selection end moves by the length difference and is clamped to 0..newLength;
                // e.g. old "12" with end 2 and new text of length 5 gives 2 + 3 = 5.
                val endOffset = maxOf(
                    0,
                    minOf(newValue.length, oldSelectionEnd + (newValue.length - oldValue.length))
                )
                input.setSelection(newSelection, endOffset)
            }
            input.isEnabled = state.editable
            binding.inputLayout.apply {
                suffixText = state.currency
                error = state.error
                // The error line is enabled only for a non-null, non-empty message.
                isErrorEnabled = !state.error.isNullOrEmpty()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val editText = binding.editText
        textWatcher = AmountTextWatcher(editText, 0) {
            onTextChanged?.invoke(it.toString())
        }
        // Every edit now goes through the watcher to onTextChanged, including the setText calls
        // made by render.
        binding.editText.addTextChangedListener(textWatcher)
    }

    private class BindingFactory : (Fragment) -> ComponentAmountBinding {
        /**
         * Fails fast with the resource name when the editText child is absent, before
         * ComponentAmountBinding.bind runs on the root view.
         */
        override fun invoke(fragment: Fragment): ComponentAmountBinding = fragment.requireView().run {
            val editText = ViewBindings.findChildViewById<TextInputEditText>(this, R.id.editText)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.editText)
                )
            ComponentAmountBinding.bind(this)
        }
    }

    companion object
}
