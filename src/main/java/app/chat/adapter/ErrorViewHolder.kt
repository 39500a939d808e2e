/*
 * Shows an error action's text in the constrained layout's title; the cast throws
 * ClassCastException for any other item.
 */
package app.chat.adapter

import app.binding2.ConstraintTextBinding
import app.recycler.BaseViewHolder
import chat.ChatActionError

class ErrorViewHolder(
    private val binding: ConstraintTextBinding
) : BaseViewHolder(
    when (binding.variant) {
        0 -> binding.root
        else -> binding.root
    }
) {

    override fun bind(item: Any) {
        item as ChatActionError
        binding.titleText.text = item.text
    }
}
