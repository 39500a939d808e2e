/*
 * Puts the text of an undelivered user message into the card's title, which is cast to TextView
 * before the text is set.
 */
package app.chat.adapter

import android.widget.TextView
import app.binding2.CardBinding
import app.recycler.BaseViewHolder
import chat.ChatActionMessageFromUserNotDelivered

class NotDeliveredViewHolder(
    private val binding: CardBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        item as ChatActionMessageFromUserNotDelivered
        (binding.titleText as TextView).text = item.text
    }
}
