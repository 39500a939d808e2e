/*
 * Action that, when invoked, shows a cancelable Material alert dialog with the error title and the
 * given styled message; requireContext throws if the fragment is detached.
 */
package app.ui.authentication

import android.text.SpannableString
import com.elrovel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ShowErrorDialogAction(
    private val fragment: PasswordVerificationFragment,
    private val message: SpannableString
) : () -> Unit {

    override fun invoke() {
        MaterialAlertDialogBuilder(fragment.requireContext()).run {
            setCancelable(true)
            setTitle(R.string.error)
            setMessage(message)
            show()
        }
    }
}
