package ui.pinsetup

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import app.dispatch.CountryPickerFragment
import app.register.RegisterFragment
import app.register.RegisterResultHandler

/**
 * Hides the keyboard when the view gains focus. On the registration screen the focused view is
 * the country field, which opens the country picker; the picked name goes to the field.
 */
class SignInFocusListener(private val fragment: Fragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        view.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(view.windowToken, 0)
        if (fragment is RegisterFragment) {
            view.clearFocus()
            CountryPickerFragment().apply {
                selectionCallback = RegisterResultHandler(fragment, 2)
            }.showInFragment(fragment)
        }
    }
}
