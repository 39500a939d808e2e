/*
 * Shows a notice's text in the title of the constrained layout; either variant value uses the root
 * view.
 */
package app.chat.adapter

import app.binding2.ConstraintTextBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputNotice

class NoticeViewHolder(
    private val binding: ConstraintTextBinding
) : BaseViewHolder(
    when (binding.variant) {
        0 -> binding.root
        else -> binding.root
    }
) {

    override fun bind(item: Any) {
        item as ChatOutputNotice
        binding.titleText.text = item.text
    }
}
