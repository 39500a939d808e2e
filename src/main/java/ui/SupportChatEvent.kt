/*
 * Inputs to the chat reducer. They are user actions, loading and response reports from the effect
 * handler, and ClearInputEvent, which the reducer passes on to the view.
 */
package ui

import app.store.Event

sealed class SupportChatEvent: Event {

	object ClearInputEvent :
		SupportChatEvent()


	data class Init(val ticketID: Long) :
		SupportChatEvent()


	object LoadingStartedEvent :
		SupportChatEvent()


	object LoadingFinishedEvent :
		SupportChatEvent()


	object RetryEvent :
		SupportChatEvent()


	data class RefreshResponse(val isNeedToDeleteMessage: Boolean) :
		SupportChatEvent()


	data class SendMessage(val message: String? = null) :
		SupportChatEvent()


}
