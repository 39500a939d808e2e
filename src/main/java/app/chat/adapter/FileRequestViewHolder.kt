package app.chat.adapter

import app.binding2.FabBinding
import app.recycler.BaseViewHolder
import app.util.onClick
import chat.ChatActionDocument

/**
 * The button that opens the upload sheet for the document the current step asks for.
 */
class FileRequestViewHolder(
    private val binding: FabBinding,
    private val onDocumentClick: (ChatActionDocument) -> Unit
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any?) {
        item as ChatActionDocument
        binding.fab.onClick { onDocumentClick(item) }
        itemView.post(app.binding.DispatchRunnable(this))
    }

    companion object {
        const val NONE = 0
    }
}
