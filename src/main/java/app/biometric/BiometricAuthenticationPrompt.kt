/*
 * Wraps the AndroidX biometric prompt in a strong-biometric dialog that requires confirmation and
 * has a negative button. Callers set the optional lambdas and then call authenticate. Every system
 * callback is re-posted through a main-thread coroutine scope before it reaches a lambda. After a
 * success, the prompt and its info are cleared and the scope is cancelled, so one instance serves
 * one successful authentication.
 */
package app.biometric

import android.content.Context
import androidx.biometric.BiometricPrompt as BiometricConstants
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.fragment.app.Fragment
import com.elrovel.R
import androidx.core.content.ContextCompat as ContextServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BiometricAuthenticationPrompt(context: Context, fragment: Fragment, title: String) : BiometricPrompt.AuthenticationCallback() {

    private var promptInfo: BiometricPrompt.PromptInfo? = null
    private var prompt: BiometricPrompt? = null
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings; the field
     * becomes null once a success has been handled.
     */
    private var scope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var onSucceeded: (() -> Unit)? = null
    var onCancelled: (() -> Unit)? = null
    var onFailed: (() -> Unit)? = null
    var onError: ((CharSequence) -> Unit)? = null

    init {

        val executor = ContextServices.getMainExecutor(context)

        val cancel = fragment.getString(R.string.biometric_prompt__button_negative)

        // requireActivity throws if the fragment is not attached, so construct this only while it
        // is.
        prompt = BiometricPrompt(fragment.requireActivity(), executor, this)

        promptInfo = PromptInfo.Builder()
                .setTitle(title)
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .setConfirmationRequired(true)
                .setNegativeButtonText(cancel)
                .build()
    }


    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        scope?.launch {
            when (errorCode) {

                // Pressing the negative button deliberately invokes no callback.
                BiometricConstants.ERROR_NEGATIVE_BUTTON -> {
                }
                BiometricConstants.ERROR_USER_CANCELED -> {
                    onCancelled?.invoke()
                }
                else -> {
                    // Any other error code passes the system's message text to onError.
                    onError?.invoke(errString)
                }
            }
        }
    }

    /**
     * Called for a biometric that is read but not recognised; the prompt stays open for another
     * try.
     */
    override fun onAuthenticationFailed() {
        scope?.launch {
            onFailed?.invoke()
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        scope?.launch {

            onSucceeded?.invoke()

            // This nested launch is queued behind the current block, so the fields below are
            // cleared before the prompt is dismissed and the scope is cancelled.
            scope?.launch {
                prompt?.cancelAuthentication()
                cancel()
                scope = null
            }

            prompt = null
            promptInfo = null
        }
    }

    fun authenticate() {
        scope?.launch {
            // The call runs on the main thread through the scope.
            prompt!!.authenticate(promptInfo!!)
        }
    }
}
