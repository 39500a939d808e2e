/*
 * Requests for server work on one ticket: reloading its messages or sending a message.
 */
package ui

import app.store.Effect

sealed class SupportChatEffect: Effect {


	data class RefreshMessages(val ticketID: String):
		SupportChatEffect()


	data class SendMessage(val ticketID: String, val message: String):
		SupportChatEffect()


}
