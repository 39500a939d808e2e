/*
 * Closes step two by hiding the soft keyboard for the activity's focused view and dismissing the
 * step-two sheet. Then, only if that sheet has a parent fragment, it shows step three inside that
 * parent.
 */
package app.cardorder

import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

class HideKeyboardAction (private val fragment: CardOrderActivationStep2Fragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        var view = activity.currentFocus
        if (view != null) {
            view.context?.let {
                ContextCompat.getSystemService(
                    it,
                    InputMethodManager::class.java
                )
            }?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        fragment.dismiss()
        // The check keeps requireParentFragment from throwing when the sheet has no parent.
        if (fragment.parentFragment != null) {
            CardOrderActivationStep3Fragment().showInFragment(
                fragment.requireParentFragment()
            )
        }
    }
}
