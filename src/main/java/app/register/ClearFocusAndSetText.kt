/*
 * Runs as a no-argument function that hides the soft keyboard for whichever view holds focus, then
 * clears focus from the fragment's birthday field and writes the stored text into it.
 */
package app.register

import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService

/**
 * Hide the keyboard, clear focus from the birthday field and set its text
 */
class ClearFocusAndSetText(
    private val fragment: RegisterFragment,
    private val text: String
) : () -> Unit {

    override fun invoke() {
        // When no view holds focus, the keyboard step is skipped.
        fragment.requireActivity().currentFocus?.let { focusedView ->
            focusedView.context?.getSystemService<InputMethodManager>()?.apply {
                hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
        fragment.binding.birthdayTextInputEditText.apply {
            clearFocus()
            setText(this@ClearFocusAndSetText.text)
        }
    }
}
