/*
 * Copies per-field messages from a register error onto the matching input layouts of
 * RegisterFragment's binding, so each layout shows its error text or, where that field is null,
 * none.
 */
package app.register

import api.errors.ApiError
import api.errors.RegisterError as ApiErrorDetails

/**
 * Show the field errors
 */
class ShowFieldErrors(private val fragment: RegisterFragment, private val errors: ApiError): () -> Unit {
    override fun invoke() {
        // If errors is not a RegisterError this cast throws before any layout is changed.
        fragment.binding.usernameTextInputLayout.error = (errors as ApiErrorDetails).username
        fragment.binding.emailTextInputLayout.error = (errors as ApiErrorDetails).email
        fragment.binding.passwordTextInputLayout.error = (errors as ApiErrorDetails).password
        fragment.binding.birthdayTextInputLayout.error = (errors as ApiErrorDetails).birthday
        fragment.binding.countryTextInputLayout.error = (errors as ApiErrorDetails).nowCountry
        fragment.binding.mobileTextInputLayout.error = (errors as ApiErrorDetails).mobile
    }
}
