/*
 * Shows a progress bar in a video verification output row while the item is in progress, and hides
 * it otherwise.
 */
package app.chat.adapter

import android.view.View
import app.binding2.ProgressBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputVideoVerification

class VideoVerificationOutputViewHolder(
    private val binding: ProgressBinding
) : BaseViewHolder(
    when (binding.variant) {
        0 -> binding.root
        else -> binding.root
    }
) {

    override fun bind(item: Any) {
        item as ChatOutputVideoVerification
        // GONE, not INVISIBLE, so the hidden bar takes no space.
        binding.viewProgressBar.visibility = if (item.inProgress) View.VISIBLE else View.GONE
    }
}
