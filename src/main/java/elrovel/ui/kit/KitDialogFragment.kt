/*
 * Base dialog fragment that tracks itself in ServiceLocator's dialog manager list. It adds itself
 * on attach and removes itself on cancel and dismiss. The layout id goes straight to
 * DialogFragment, where the default 0 means no layout. showInFragment defers show until the host's
 * view lifecycle resumes, checking host and dialog state before and after waiting.
 * onDismissCallback lets callers react to each dismissal.
 */
package elrovel.ui.kit

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.payout.viewLifecycleScopeOrNull
import app.services.ServiceLocator
import kotlinx.coroutines.isActive

abstract class KitDialogFragment(
    layoutId: Int = 0
) : DialogFragment(layoutId) {

    /**
     * Invoked from onDismiss after the base dismissal, before removal from the dialog manager;
     * null means no reaction.
     */
    var onDismissCallback: (() -> Unit)? = null

    override fun dismiss() {
        if (this.isAdded && !this.isRemoving) {
            super.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this))
        return dialog
    }

    // Shows the dialog in the fragment's child manager once its lifecycle scope runs the block
    fun showInFragment(fragment: Fragment) {
        // Requires a live host and this dialog not yet shown, checked again inside the block
        // because state may change while waiting for resume.
        if (fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && (!this.isAdded || this.isRemoving)) {
            val scopeOrNull = fragment.viewLifecycleScopeOrNull
            if (scopeOrNull != null) {
                scopeOrNull.launchWhenResumed {
                    val scope = this
                    if (scope.isActive) {
                        if (fragment.isAdded && !fragment.isRemoving && !fragment.isDetached && (!this@KitDialogFragment.isAdded || this@KitDialogFragment.isRemoving)) {
                            // The tag is the coroutine scope's class name, not this dialog's.
                            this@KitDialogFragment.show(fragment.childFragmentManager, scope.javaClass.getName())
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
        ServiceLocator.dialogManager!!.dialogs.remove(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
        ServiceLocator.dialogManager!!.dialogs.remove(this)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
