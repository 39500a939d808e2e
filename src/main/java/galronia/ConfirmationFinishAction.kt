package galronia

import api.errors.ApiError
import app.services.ServiceLocator
import errordialog.ErrorDialogFragment

/**
 * Shows the error dialog and deactivates the activity manager.
 *
 * @param sourceHolder error shown in the dialog
 */
class ConfirmationFinishAction(
  private val sourceHolder: ApiError,
  private val fragment: WebOperationConfirmationFragment2
) : () -> Unit {
  override fun invoke() {
    ErrorDialogFragment.newInstance(sourceHolder).showInFragment(fragment = fragment)
    // Pairs with the activate call made before the confirmation request, so a failed request also
    // releases it.
    ServiceLocator.activityManager!!.deactivate()
  }
}
