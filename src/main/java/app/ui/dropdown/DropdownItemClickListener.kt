/*
 * Sends a dropdown click to the owner's `onItemSelected` with the raw item at the clicked
 * position, not its shown label. If no handler is set, the click does nothing.
 */
package app.ui.dropdown

import android.view.View
import android.widget.AdapterView

class DropdownItemClickListener(val owner: DropdownMenuFragment) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        (parent.adapter as DropdownMenuWidgetAdapter)
            .items
            .get(index = position)
            .also(block = owner.onItemSelected ?: {})
    }
}
