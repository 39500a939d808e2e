package galronia

import android.content.DialogInterface
import com.elrovel.R
import elrovel.ui.dialog.SuccessDialogFragment

/** Success outcome of confirmation */
internal class SuccessDialog : SuccessDialogFragment() {
  override fun getTitle(): String = getString(
    R.string.fragment_web_transaction_confirmation_success__text
  )

  /**
   * When shown from the confirmation screen's childFragmentManager, parentFragment is that screen.
   * Dismissals while it is hidden, removing or detached never trigger back.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    /** Leave the confirmation screen only while its parent is still shown */
    val parentFragment = parentFragment ?: return
    if (!parentFragment.isAdded) return
    if (!parentFragment.isVisible) return
    if (parentFragment.isRemoving) return
    if (parentFragment.isDetached) return
    requireActivity().onBackPressed()
  }
}
