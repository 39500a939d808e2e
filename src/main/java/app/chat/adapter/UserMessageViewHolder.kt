/*
 * Shows the text of a message the user sent; any other item type throws ClassCastException at the
 * cast.
 */
package app.chat.adapter

import app.binding2.GuidedTextBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputMessageFromUser

class UserMessageViewHolder(
    private val binding: GuidedTextBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        item as ChatOutputMessageFromUser
        binding.text.text = item.text
    }
}
