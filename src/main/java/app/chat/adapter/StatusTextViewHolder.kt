/*
 * Shows the text of a bot message or a general chat message; any other item throws
 * IllegalStateException.
 */
package app.chat.adapter

import app.binding2.GuidedTextBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputMessage
import chat.ChatOutputMessageFromBot

class StatusTextViewHolder(
    private val binding: GuidedTextBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        // Both accepted types put their text into the same view.
        when (item) {
            is ChatOutputMessageFromBot -> {
                binding.text.text = item.text
            }
            is ChatOutputMessage -> {
                binding.text.text = item.text
            }
            else -> throw IllegalStateException()
        }
    }
}
