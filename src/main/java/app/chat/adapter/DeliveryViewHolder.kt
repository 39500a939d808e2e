/*
 * Shows the text of a user message that is being delivered in the progress layout's title.
 */
package app.chat.adapter

import app.binding2.ProgressBinding
import app.recycler.BaseViewHolder
import chat.ChatActionMessageFromUserForDelivery

class DeliveryViewHolder(
    private val binding: ProgressBinding
) : BaseViewHolder(
    when (binding.variant) {
        0 -> binding.root
        else -> binding.root
    }
) {

    override fun bind(item: Any) {
        item as ChatActionMessageFromUserForDelivery
        binding.titleText.text = item.text
    }
}
