/*
 * Binds a text input row for a chat field. It shows the field's help when present, sends the typed
 * value through onFieldListener, and asks for files through onFilesRequestListener.
 */
package app.chat.adapter

import android.view.View
import app.binding.DispatchRunnable
import app.binding2.AccountPickerItemBinding
import app.util.onClick as bindClick
import app.recycler.BaseViewHolder
import chat.ChatActionMessageWithFile
import chat.ChatEntityField

class FieldViewHolder2(
    private val binding: AccountPickerItemBinding,
    private val onFieldListener: (ChatEntityField) -> Unit,
    private val onFilesRequestListener: () -> Unit
) : BaseViewHolder(binding.root) {
    /** The free-text input; DispatchRunnable kind 17 focuses it after each bind. */
    val inputEditText get() = binding.viewInput

    /**
     * Set on each bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var field: ChatEntityField
    override fun bind(item: Any) {
        item as ChatActionMessageWithFile
        field = item.field
        if (field.help != null) {
            binding.viewHint.run {
                text = field.help
                visibility = View.VISIBLE
            }
        } else {
            binding.viewHint.visibility = View.GONE
        }
        // The click copies the input into field.value, passes the field on, then clears the input.
        // The lambda reads field at click time, so it uses the item from the latest bind.
        binding.viewButtonSend.bindClick {
            field.value = binding.viewInput.text.toString()
            onFieldListener(field)
            binding.viewInput.setText("")
        }
        binding.viewButton.bindClick {
            onFilesRequestListener()
        }
        itemView.post(DispatchRunnable(this))

    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
