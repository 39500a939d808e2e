/*
 * Handles the two actions of a template row's popup menu. Rename opens
 * TransferTemplateNameAlertDialog for this template, with a StateConsumer of kind 2 as its
 * callback. Delete first shows a confirmation whose message is the menu item's own title. Any
 * other item id is left unhandled.
 */
package popup

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.transfer.dialog.TransferTemplateNameAlertDialog
import app.transfer.list.CopyIdClickListener
import app.transfer.list.StateConsumer
import app.transfer.list.TransferListFragment
import com.elrovel.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The template row's menu: rename asks for the new name, delete asks to confirm first.
 */
class TemplateMenuItemClickListener(
    private val fragment: TransferListFragment,
    private val templateId: Long
) : PopupMenu.OnMenuItemClickListener {

    /**
     * Returns true for rename and delete and false for any other id, which tells the popup whether
     * this listener took the click.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.rename -> TransferTemplateNameAlertDialog()
                // The rename callback's String branch redraws the list.
                .show(fragment.requireContext(), templateId, fragment, StateConsumer(fragment, 2))
            // Only the OK button acts, through a listener built with the template id; cancel has
            // no listener, so it just closes the dialog.
            R.id.delete -> MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(item.title)
                .setPositiveButton(android.R.string.ok, CopyIdClickListener(templateId))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            else -> return false
        }
        return true
    }
}
