/*
 * Shows the phone verification action as a button that calls onRequestListener when clicked.
 */
package app.chat.adapter

import app.binding.DispatchRunnable
import app.binding2.FabBinding
import app.util.onClick as bindClick
import app.recycler.BaseViewHolder
import chat.ChatActionPhoneVerification

class PhoneVerificationViewHolder(
    private val binding: FabBinding,
    val onRequestListener: () -> Unit
) : BaseViewHolder(
    when (binding.variant) {
        0 -> binding.root
        else -> binding.root
    }
) {

    override fun bind(item: Any) {
        item as ChatActionPhoneVerification
        // The listener is set again on every bind, so a reused holder keeps a working button.
        binding.button.bindClick {
            onRequestListener()
        }
        // Posting defers the runnable until the view's message queue runs it, after this bind
        // returns.
        itemView.post(DispatchRunnable(this))
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
