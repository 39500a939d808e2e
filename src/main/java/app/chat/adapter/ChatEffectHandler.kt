/*
 * Turns chat effects into requests. Each effect first sends an Increment event to the sink, then
 * starts a request whose success and failure results return to the same sink through
 * ResultDispatcher instances with distinct codes. The handler keeps no state, so initialize and
 * release do nothing.
 */
package app.chat.adapter

import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.verification2.ShowActivationDialogRequest
import currencyconverter.ResultDispatcher
import app.verification2.SubmitUserInputRequest

class ChatEffectHandler : StoreHandle {
    override fun initialize() {
    }

    override fun release() {
    }

    override fun sendEffect(effect: Effect, eventSink: EventSink) {
        // Any effect that is not a ChatEffect throws ClassCastException here.
        effect as ChatEffect
        when (effect) {
            is ChatEffect.PostData -> {
                eventSink.onEvent(VerificationEvent.Increment)
                SubmitUserInputRequest(effect.stepId, effect.answer, effect.fields, effect.document, effect.files)
                    .withConsumers(
                        onSuccess = ResultDispatcher(eventSink, 18),
                        onFailure = ResultDispatcher(eventSink, 19)
                    )
            }
            is ChatEffect.Idle -> {
                eventSink.onEvent(VerificationEvent.Increment)
                ShowActivationDialogRequest().enqueue(
                    onSuccess = ResultDispatcher(eventSink, 20),
                    onFailure = ResultDispatcher(eventSink, 21)
                )
            }

        }
    }
}
