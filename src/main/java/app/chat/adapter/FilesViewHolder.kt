/*
 * Shows how many files the user sent, using the files string resource filled with a count.
 */
package app.chat.adapter

import app.binding2.GuidedTextBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputFilesFromUser
import com.elrovel.R

class FilesViewHolder(
    private val binding: GuidedTextBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        if (item !is ChatOutputFilesFromUser) throw IllegalStateException()
        // Any count of 1 or less shows "1": a count of 3 gives "3", while a count of 0 still gives
        // "1".
        if (item.count > 1) {
            binding.text.text =
                itemView.context.getString(R.string.user_verification__chat__item_files, item.count.toString())
        } else {
            binding.text.text =
                itemView.context.getString(R.string.user_verification__chat__item_files, "1")
        }
    }
}
