package app.register

import api.errors.ApiError
import errordialog.ErrorDialogFragment

/**
 * Show the error dialog for the error
 */
class ForwardResult(
    private val request: ApiError,
    private val fragment: RegisterFragment
) : () -> Unit {
    override fun invoke() {
        // The whole error goes to the dialog, not just its text.
        ErrorDialogFragment.newInstance(request)
            .showInFragment(fragment)
    }
}
