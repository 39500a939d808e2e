package app.register

import api.errors.ApiError
import api.errors.ApiErrorDetails

/**
 * Show the field errors
 */
class ShowFieldErrors(private val fragment: RegisterFragment, private val errors: ApiError): () -> Unit {
    override fun invoke() {
        // Each cast throws ClassCastException if errors is not ApiErrorDetails. A null property
        // clears that layout's error.
        fragment.binding.usernameTextInputLayout.error = (errors as ApiErrorDetails).errorType
        fragment.binding.emailTextInputLayout.error = (errors as ApiErrorDetails).errorSource
        fragment.binding.passwordTextInputLayout.error = (errors as ApiErrorDetails).errorReason
        fragment.binding.birthdayTextInputLayout.error = (errors as ApiErrorDetails).errorCode
        fragment.binding.countryTextInputLayout.error = (errors as ApiErrorDetails).errorMessage
        fragment.binding.mobileTextInputLayout.error = (errors as ApiErrorDetails).errorDetail
    }
}
