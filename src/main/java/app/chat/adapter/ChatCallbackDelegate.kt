/*
 * Forwards upload-picker callbacks to the chat fragment: cancelling posts a refresh, and a chosen
 * event goes to onChatListener.
 */
package app.chat.adapter

import app.upload.FileUploadFragment
import chat.Event

class ChatCallbackDelegate(private val fragment: ChatFragment) : FileUploadFragment.Listener {

    override fun onCancelled() {
        fragment.postRefresh()
    }

    override fun onItemChosen(chat: Event) {
        fragment.onChatListener(chat)
    }
}
