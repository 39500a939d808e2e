/*
 * Runs the chat's server requests on a main-thread coroutine scope and reports the outcome to the
 * reducer as events. Each effect cancels the earlier job of the same kind. It then wraps the
 * request in loading start and finish events and turns the request's two callbacks into one
 * suspended result. It ends with a RefreshResponse that says whether the input should be cleared.
 * The scope exists only after release() and is dropped by initialize(), so effects must arrive
 * between those calls or scope!! throws.
 */
package ui

import api.errors.ApiError
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.dispatch2.MessageSendRequest
import app.dispatch2.SupportTicketByIdRequest

class SupportChatEffectHandler:
	StoreHandle {


	private var scope: CoroutineScope? = null
	private var refreshJob: Job? = null
	private var sendJob: Job? = null


	/**
	 * Cancels any running refresh and send jobs together with the scope, and leaves no scope
	 * behind.
	 */
	override fun initialize() {
		scope?.cancel()
		scope = null
	}


	/**
	 * Replaces the scope with a new one. SupervisorJob keeps one failed job from cancelling the
	 * other.
	 */
	override fun release() {
		scope?.cancel()
		scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
	}


	override fun sendEffect(effect: Effect, sink: EventSink) = onEffect(effect as SupportChatEffect, sink)

	fun onEffect(effect: SupportChatEffect, sink: EventSink) {
		when (effect) {
			is SupportChatEffect.RefreshMessages -> {
				// Only the newest refresh is kept. The cancelled one still runs its finally block,
				// so its LoadingStartedEvent is balanced.
				refreshJob?.cancel()

				refreshJob = scope!!.launch {

					sink.onEvent(SupportChatEvent.LoadingStartedEvent)

					val result = try {
						// Success resumes with Unit and failure resumes with the error object, so
						// the result is typed Any and sorted below.
						suspendCancellableCoroutine<Any> { cont ->
							val request = SupportTicketByIdRequest()
							// toLong throws on a non-numeric id. The reducer builds this string
							// from a Long, so it parses.
							request.ticketId = effect.ticketID.toLong()
							request.withCallbacks(
								{ cont.resume(Unit) },
								{ error -> cont.resume(error) }
							)
						}
					} finally {
						// This is sent before the result is checked, so the loading counter drops on
						// failure and cancellation too.
						sink.onEvent(SupportChatEvent.LoadingFinishedEvent)
					}

					when (result) {
						// Success and ApiError are handled alike: the reducer rereads the ticket
						// and keeps the typed text.
						Unit, is ApiError -> {
							sink.onEvent(
								SupportChatEvent.RefreshResponse(isNeedToDeleteMessage = false)
							)
						}

						else -> throw IllegalStateException()
					}
				}
			}


			is SupportChatEffect.SendMessage -> {
				sendJob?.cancel()

				sendJob = scope!!.launch {

					sink.onEvent(SupportChatEvent.LoadingStartedEvent)

					val result = try {
						suspendCancellableCoroutine<Any> { cont ->
							val request = MessageSendRequest()
							request.ticketId = effect.ticketID.toLong()
							request.messageContent = effect.message
							request.withCallbacks(
								{ cont.resume(Unit) },
								{ error -> cont.resume(error) }
							)
						}
					} finally {
						sink.onEvent(SupportChatEvent.LoadingFinishedEvent)
					}

					// Only a successful send asks for the input to be cleared. After an ApiError
					// the text stays, so the user can resend it.
					when (result) {
						Unit -> {
							sink.onEvent(
								SupportChatEvent.RefreshResponse(isNeedToDeleteMessage = true)
							)
						}

						is ApiError -> {
							sink.onEvent(
								SupportChatEvent.RefreshResponse(isNeedToDeleteMessage = false)
							)
						}

						else -> throw IllegalStateException()
					}
				}
			}
		}
	}


}
