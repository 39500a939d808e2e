package app.dispatch

import androidx.fragment.app.Fragment
import api.errors.ApiError
import errordialog.ErrorDialogFragment

/**
 * Shows a form's request error in the error dialog, over the fragment that reported it.
 */
class ExecuteRequestTask(private val request: ApiError, private val fragment: Fragment) : Runnable {
    override fun run() {
        ErrorDialogFragment.newInstance(request).show(fragment.childFragmentManager, null)
    }
}
