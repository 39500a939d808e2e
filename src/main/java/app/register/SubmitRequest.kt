package app.register

import api.errors.ApiError
import api.errors.RegisterError as ApiErrorDetails
import api.errors.StringError
import errordialog.ErrorDialogFragment

/**
 * Show the error dialog for the error's text
 */
class SubmitRequest(
    private val errors: ApiError,
    private val fragment: RegisterFragment
) : () -> Unit {
    override fun invoke() {
        (errors as ApiErrorDetails).let {
            // Throws if errors is not ApiErrorDetails or error is null, and no dialog is
            // shown.
            ErrorDialogFragment.newInstance(StringError(it.error!!))
                .showInFragment(fragment)
        }
    }
}
