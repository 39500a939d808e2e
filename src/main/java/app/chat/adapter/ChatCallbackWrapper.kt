/*
 * Adapts FileUploadFragment.Listener to ChatFragment: cancelling posts a refresh, and a chosen
 * chat.Event is passed to onChatListener.
 */
package app.chat.adapter

import app.upload.FileUploadFragment

class ChatCallbackWrapper(private val fragment: ChatFragment) : FileUploadFragment.Listener {

    override fun onCancelled() {
        fragment.postRefresh()
    }

    override fun onItemChosen(chat: chat.Event) {
        fragment.onChatListener(chat)
    }
}
