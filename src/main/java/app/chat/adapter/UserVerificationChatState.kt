/*
 * Mutable state of the verification chat, copied through clone.
 */
package app.chat.adapter

import app.store.CopyableState
import chat.ChatAction
import chat.ChatOutput

data class UserVerificationChatState(
    var updating: Int = 0,
    var stepId: String? = null,
    var output: MutableList<ChatOutput> = mutableListOf(),
    var action: ChatAction? = null
): CopyableState{
    /**
     * copy() is shallow, so the clone and the original share one output list.
     */
    override fun clone(): CopyableState {
        return copy()
    }
}
