/*
 * Base bottom sheet dialog fragment that tracks itself in ServiceLocator's dialog manager list. It
 * adds itself on attach and removes itself on cancel and on dismiss. An optional layoutId is
 * inflated as the content view. showInFragment waits for the host's view lifecycle to resume
 * before showing. dismiss is ignored unless the fragment is added and not being removed, so
 * repeated calls do nothing.
 */
package elrovel.ui.kit

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.payout.viewLifecycleScopeOrNull
import app.services.ServiceLocator
import kotlinx.coroutines.isActive

abstract class KitBottomSheetDialogFragment(
    val layoutId: Int? = null
) : BottomSheetDialogFragment() {
    override fun dismiss() {
        if (this.isAdded && !this.isRemoving) {
            super.dismiss()
        }
    }

    /** Closes the sheet: the same as dismiss. */
    fun close() = dismiss()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! requires the fragment to be attached when the dialog is created.
        val dialog = BottomSheetDialog(context!!, theme)
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }

    // Shows the dialog in the fragment's child manager once its lifecycle scope runs the block
    fun showInFragment(fragment: Fragment) {
        // Proceeds only if the host is live and this dialog is not already shown; otherwise
        // nothing happens, and a host without a view lifecycle scope is skipped too.
        if (fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && (!this.isAdded || this.isRemoving)) {
            val scopeOrNull = fragment.viewLifecycleScopeOrNull
            if (scopeOrNull != null) {
                scopeOrNull.launchWhenResumed {
                    val scope = this
                    if (scope.isActive) {
                        // Rechecked because the host or this dialog may have changed state before
                        // the block resumed.
                        if (fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && (!this@KitBottomSheetDialogFragment.isAdded || this@KitBottomSheetDialogFragment.isRemoving)) {
                            // The tag is the coroutine scope's class name, not this dialog's.
                            this@KitBottomSheetDialogFragment.show(fragment.childFragmentManager, scope.javaClass.getName())
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceLocator.dialogManager!!.dialogs.add(this)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Removal also happens in onDismiss; this method does not call super.
        ServiceLocator.dialogManager!!.dialogs.remove(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null layoutId no view is inflated and null is returned.
        layoutId?.let {
            return inflater.inflate(it, container, false)
        }
        return null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ServiceLocator.dialogManager!!.dialogs.remove(this)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
