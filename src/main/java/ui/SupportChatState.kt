/*
 * Mutable chat screen state. clone makes a shallow copy that shares messageList, and ticketId only
 * reads and writes ticketID.
 */
package ui

import app.store.CopyableState
import model.realm.Comment

data class SupportChatState(
    var loading: Int = 0,
    var ticketID: Long? = null,
    var title: String? = null,
    var messageList: List<Comment> = emptyList()
) : CopyableState {
    var ticketId: Long?
        get() = ticketID
        set(value) { ticketID = value }

    override fun clone(): CopyableState {
        return SupportChatState(loading, ticketID, title, messageList)
    }
}
