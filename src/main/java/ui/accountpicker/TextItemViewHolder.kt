/*
 * Shows a String item as the text of a row whose root view is an AppCompatTextView. bind throws on
 * any other item type.
 */
package ui.accountpicker

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.binding2.ViewHolderBinding
import app.recycler.BaseViewHolder

class TextItemViewHolder(view: View) : BaseViewHolder(view) {

    private val binding = ViewHolderBinding(itemView as AppCompatTextView)

    override fun bind(item: Any?) {
        val text = item as String
        (binding.view as AppCompatTextView).text = text
    }
}
