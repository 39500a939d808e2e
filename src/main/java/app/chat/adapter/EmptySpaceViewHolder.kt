/*
 * Binds a blank spacer row: the cast only checks the item type, and nothing is drawn from the
 * item.
 */
package app.chat.adapter

import app.binding2.ViewHolderBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputEmptySpace

class EmptySpaceViewHolder(
    binding: ViewHolderBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        item as ChatOutputEmptySpace
    }
}
