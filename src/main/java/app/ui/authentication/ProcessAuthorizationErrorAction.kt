/*
 * Action that, when invoked, shows the given API error in an error dialog over the password
 * verification fragment.
 */
package app.ui.authentication

import api.errors.ApiError
import errordialog.ErrorDialogFragment

/** Вывод окна с ошибкой для пользователя */
class ProcessAuthorizationErrorAction(
    private val result: ApiError, private val fragment: PasswordVerificationFragment
) : () -> Unit {

    override fun invoke() {
        ErrorDialogFragment.newInstance(result).showInFragment(fragment)
    }
}
