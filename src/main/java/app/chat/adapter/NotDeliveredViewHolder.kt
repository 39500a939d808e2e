package app.chat.adapter

import app.binding2.CardBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputMessageNotDelivered

class NotDeliveredViewHolder(
    private val binding: CardBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        // Shows the text of the message that was not delivered.
        item as ChatOutputMessageNotDelivered
        binding.titleText.text = item.text
    }
}
