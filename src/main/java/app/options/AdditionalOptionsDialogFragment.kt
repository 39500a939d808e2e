/*
 * Shows a yes/no logout prompt under a host fragment and reports the tapped button to listener as
 * Positive or Negative.
 */
package app.options

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.elrovel.R
import dialog.DialogEventListener

/**
 * Asks whether to log out from the More tab; the answer goes to listener.
 */
class AdditionalOptionsDialogFragment : DialogFragment() {

    /**
     * Exposed as a plain Java field; while it is null, either button only closes the dialog.
     */
    @JvmField
    var listener: DialogEventListener.Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.additional_options__logout__message)
            .setPositiveButton(R.string.yes) { _, _ -> listener?.onDialogEvent(DialogEventListener.Event.Positive) }
            .setNegativeButton(R.string.no) { _, _ -> listener?.onDialogEvent(DialogEventListener.Event.Negative) }
            .create()

    fun show(fragment: Fragment) {
        // The child manager ties the dialog to the host fragment, and the class name serves as its
        // tag.
        show(fragment.childFragmentManager, AdditionalOptionsDialogFragment::class.java.name)
    }
}
