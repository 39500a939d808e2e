/*
 * Each bind stores the item's field and installs a new click listener. The listener reads the
 * field property when clicked, so it always acts on the last bound item.
 */
package app.chat.adapter

import android.view.View
import app.binding2.CardBinding
import app.recycler.BaseViewHolder
import app.util.onClick
import chat.ChatActionMessage
import chat.ChatEntityField
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

/**
 * The text field the current step asks for: its hint, and Send, which hands the typed value on and
 * empties the field.
 */
class FieldViewHolder(
    val binding: CardBinding,
    private val onFieldListener: (ChatEntityField) -> Unit
) : BaseViewHolder(binding.getRoot()) {
    /**
     * Set on every bind before the click listener is installed. Reading it before the first bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var field: ChatEntityField

    override fun bind(item: Any?) {
        item as ChatActionMessage
        field = item.field
        val hint = binding.titleText as MaterialTextView
        val input = binding.imageView as TextInputEditText
        if (field.help != null) {
            hint.text = field.help
            hint.visibility = View.VISIBLE
        } else {
            hint.visibility = View.GONE
        }
        (binding.actionButton as MaterialButton).onClick {
            // The typed text is written into the field object itself, so the callback receives the
            // same instance with its value filled in. The input is then emptied for the next
            // entry.
            field.value = input.text.toString()
            onFieldListener(field)
            input.setText("")
        }
        itemView.post(app.binding.DispatchRunnable(this))
    }

    companion object {
        const val NONE = 0
    }
}
