/*
 * Renders a document entry, whether the user sent it or not, as one line of text built from the
 * document string resource and the item's name.
 */
package app.chat.adapter

import app.binding2.GuidedTextBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputDocument
import chat.ChatOutputDocumentFromUser
import com.elrovel.R

class DocumentViewHolder(
    private val binding: GuidedTextBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        // Accepts the user's documents and other documents; any other item type throws
        // IllegalStateException.
        when (item) {
            is ChatOutputDocumentFromUser -> {
                // Whatever the page count, for example 1 or 5, the text is the same resource
                // formatted with item.name.
                if (item.pageCount > 1) {
                    binding.text.text =
                        binding.root.context.getString(R.string.user_verification__chat__item_document, item.name)
                } else {
                    binding.text.text =
                        binding.root.context.getString(R.string.user_verification__chat__item_document, item.name)
                }
            }
            is ChatOutputDocument -> {
                // The same holds for documents not from the user: page count does not change the
                // text.
                if (item.pageCount > 1) {
                    binding.text.text =
                        binding.root.context.getString(R.string.user_verification__chat__item_document, item.name)
                } else {
                    binding.text.text =
                        binding.root.context.getString(R.string.user_verification__chat__item_document, item.name)
                }
            }
            else -> throw IllegalStateException()
        }
    }
}
