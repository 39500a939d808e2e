/*
 * Function object passing each received chat.Event to the fragment's onChatListener.
 */
package app.chat.adapter

class OnChatReference(
    private val fragment: ChatFragment
) : (chat.Event) -> Unit {

    override fun invoke(chat: chat.Event) {
        fragment.onChatListener(chat)
    }
}
