/*
 * Reduces chat events by changing the shared SupportChatState in place and emitting it, and turns
 * user actions into server effects. RefreshResponse carries only a flag. So after it, as after
 * Init, the ticket itself is reread from the local repository. The loading field counts requests
 * in flight and drives the spinner.
 */
package ui

import io.realm.kotlin.freeze
import model.realm.Post
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.services.ServiceLocator

class SupportChatEventHandler : Reducer {


	override fun init() {}


	override fun dispose() {}


	override fun reduce(event: Event, state: CopyableState, results: ResultSink) =
		reduce(event as SupportChatEvent, state as SupportChatState, results)

	fun reduce(
		event: SupportChatEvent,
		state: SupportChatState,
		sink: ResultSink,
	) {

		when (event) {


			SupportChatEvent.LoadingStartedEvent -> {
				state.loading++
				sink.emitState(state)
			}


			SupportChatEvent.LoadingFinishedEvent -> {
				// Never goes below zero. With loading 0, 0 - 1 = -1 fails takeIf and gives 0.
				state.loading = (state.loading - 1).takeIf { it >= 0 } ?: 0
				sink.emitState(state)
			}


			is SupportChatEvent.Init -> {
				state.ticketId = event.ticketID
				// Shows the locally stored ticket at once, before the refresh effect returns.
				process(state, sink)
				sink.emitEffect(
					SupportChatEffect.RefreshMessages(
						state.ticketId!!.toString()
					)
				)
			}


			is SupportChatEvent.RetryEvent -> {
				sink.emitEffect(
					SupportChatEffect.RefreshMessages(
						state.ticketId!!.toString()
					)
				)
			}


			is SupportChatEvent.RefreshResponse -> {
				process(state, sink)
				if (event.isNeedToDeleteMessage) {
					sink.emitEvent(SupportChatEvent.ClearInputEvent, true)
				}
			}


			is SupportChatEvent.SendMessage -> {
				sink.emitEffect(
					SupportChatEffect.SendMessage(
						ticketID = state.ticketId!!.toString(),
						message = event.message!!
					)
				)
			}


			// Needs no state change here; the view delegate clears the text field.
			SupportChatEvent.ClearInputEvent -> Unit
		}
	}


	private fun process(
		state: SupportChatState,
		resultSink: ResultSink,
	) {

		with(ServiceLocator.supportTicketRepository!!) {
			// The Post is looked up by ticket id and frozen, so the state can hold it outside this
			// read. A missing ticket throws.
			val ticket = readBlocking {
				realm.where(Post::class.java)
					.equalTo("id", state.ticketId!!)
					.findFirst()
					?.freeze<Post>()
			} ?: throw IllegalStateException()
			state.ticketId = ticket.id
			state.title = ticket.categoryId
			state.messageList = ticket.messages
		}

		resultSink.emitState(state)
	}


}
