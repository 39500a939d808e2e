/*
 * Binds a phone verification output row; it checks only the item type and sets no views.
 */
package app.chat.adapter

import app.binding2.GuidedTextBinding
import app.recycler.BaseViewHolder
import chat.ChatOutputPhoneVerification

class PhoneVerificationOutputViewHolder(
    binding: GuidedTextBinding
) : BaseViewHolder(binding.root) {

    override fun bind(item: Any) {
        item as ChatOutputPhoneVerification
    }
}
