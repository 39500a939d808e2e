/*
 * Handles the buttons of the SMS verification screen by kind. Kind 0 sends the code read from the
 * smsCode field through SmsTwoFactorRequest, with RequestHandlers.totpHandler for success. Any
 * other kind sends ResendSmsRequest. The activity manager is activated before either request and
 * deactivated on error, where an error dialog is shown, and also after a successful resend.
 */
package ti

import android.view.View
import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import app.request.RequestHandlers
import app.services.ServiceLocator
import elrovel.ui.smsVerification.SmsVerificationFragment
import errordialog.ErrorDialogFragment
import twofactor.ResendSmsRequest
import twofactor.SmsTwoFactorRequest

/**
 * Buttons of the SMS code screen: kind 0 sends the typed code, kind 1 asks for a new SMS.
 */
class ClickListener(private val fragment: SmsVerificationFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        ServiceLocator.activityManager!!.activate()
        val onError = Callback<ApiError> { error ->
            ServiceLocator.activityManager!!.deactivate()
            ErrorDialogFragment.newInstance(error).showInFragment(fragment)
        }
        // Every kind other than 0, not only 1, asks for a new SMS.
        when (kind) {
            0 -> SmsTwoFactorRequest().apply {
                code = fragment.view?.findViewById<android.widget.EditText>(com.elrovel.R.id.smsCode)?.text.toString()
            }.withCallbacks(RequestHandlers.totpHandler, onError)
            else -> ResendSmsRequest().withCallbacks(Callback<RequestState> { ServiceLocator.activityManager!!.deactivate() }, onError)
        }
    }
}
