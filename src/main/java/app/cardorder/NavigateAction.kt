/*
 * When invoked, shows an error dialog built from the given ApiError over the step-two fragment.
 */
package app.cardorder

import api.errors.ApiError
import errordialog.ErrorDialogFragment

class NavigateAction(
    private val navHost: ApiError,
    private val fragment: CardOrderActivationStep2Fragment
) : () -> Unit {
    override fun invoke() {
        ErrorDialogFragment.newInstance(navHost).showInFragment(fragment)
    }
}
