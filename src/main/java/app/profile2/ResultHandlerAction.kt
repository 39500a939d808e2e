/*
 * Handles a failed verification request. After deactivating the activity manager, a step_id error
 * fires onResendTimeout and dismisses the sheet. Otherwise the first code message is shown in an
 * error dialog, falling back to the request's general error, and nothing is shown when neither
 * exists.
 */
package app.profile2

import api.errors.StringError
import app.services.ServiceLocator
import chat.ChatError
import errordialog.ErrorDialogFragment

class ResultHandlerAction(private val request: ChatError,
                          private val fragment: PhoneVerificationFragment) {

    fun run() {
        ServiceLocator.activityManager!!.deactivate()

        val errors = request.errors

        if (errors.containsKey("step_id")) {
            fragment.onResendTimeout?.invoke()
            fragment.dismiss()
        } else {
            val codes = errors["code"]
            if (codes != null && codes.isNotEmpty()) {
                val errorMessage = codes[0]
                val stringError = StringError(errorMessage)
                ErrorDialogFragment.newInstance(stringError).showInFragment(fragment)
            } else {
                request.error?.run { ErrorDialogFragment.newInstance(this).showInFragment(fragment) }
            }
        }
    }
}
