package app.ui.phonechange

import androidx.lifecycle.lifecycleScope
import api.errors.ApiError
import app.callback.Callback
import app.services.ServiceLocator
import app.verification2.PhoneChangeResponse
import errordialog.ErrorDialogFragment
import kotlinx.coroutines.launch

/**
 * The answer to a new phone number, on the main thread. Kind 0 hands the number the server took on
 * and closes the sheet; any other kind shows the error and leaves the sheet open.
 */
internal class SendCodeCallback(
    private val owner: PhoneChangeFragment,
    private val kind: Int
) : Callback<Any?> {

    override fun accept(t: Any?) {
        owner.lifecycleScope.launch {
            ServiceLocator.activityManager!!.deactivate()
            if (kind == 0) {
                (t as PhoneChangeResponse).phone?.let { owner.phoneCallback?.invoke(it) }
                owner.dismiss()
            } else {
                ErrorDialogFragment.newInstance(t as? ApiError).showInFragment(owner)
            }
        }
    }
}
