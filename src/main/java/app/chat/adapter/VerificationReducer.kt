/*
 * Turns VerificationEvent values into changes to a mutable UserVerificationChatState and reports
 * them through a ResultSink as state, effects and follow-up events. An Update copies the server
 * step into the state and appends visible items to the output, including the pending action when
 * it still needs input. Submit rebuilds the output with field errors. Each user reply is checked
 * against the stored action. On a match it strips action items, may record the reply, emits state
 * and then a PostData effect. A mismatch clears the action and queues Close, which emits the Idle
 * effect.
 */
package app.chat.adapter

import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import chat.ChatAction
import chat.ChatActionAnswerList
import chat.ChatActionConsent
import chat.ChatActionDocument
import chat.ChatActionFileField
import chat.ChatActionMessage
import chat.ChatActionVideo
import chat.ChatEntityField
import chat.ChatOutputFieldError
import chat.ChatOutputFieldValue
import chat.ChatOutputMessage
import chat.ChatOutputNone
import chat.ChatOutputNotice
import chat.ChatOutputValue
import chat.ChatOutputVideo
import logging.Logger

/**
 * init and dispose do nothing and the reducer has no fields, so all state lives in the
 * UserVerificationChatState passed to each call.
 */
class VerificationReducer : Reducer {

    override fun init() = Unit

    override fun dispose() = Unit

    /**
     * Both casts throw ClassCastException for an event that is not a VerificationEvent or a state
     * that is not a UserVerificationChatState.
     */
    override fun reduce(event: Event, state: CopyableState, results: ResultSink) =
        reduce(event as VerificationEvent, state as UserVerificationChatState, results)

    /**
     * Every branch mutates the passed state in place before emitting it, so the emitted state is
     * the same object the caller handed in.
     */
    fun reduce(
        event: VerificationEvent,
        state: UserVerificationChatState,
        sink: ResultSink
    ) = when (event) {

        is VerificationEvent.Update -> {

            // The step's top-level message goes in first, so the notice comes before any item
            // added for the action.
            event.chat.message?.let { event.chat.output.add(ChatOutputNotice(it)) }

            val action = event.chat.action

            // Answer-list, video, document and consent actions are appended unchanged. They stay
            // in the output as input items until a reply or Submit removes every ChatAction.
            when (action) {

                is ChatActionAnswerList ->
                    event.chat.output.add(action)

                is ChatActionVideo ->
                    event.chat.output.add(action)

                is ChatActionDocument ->
                    event.chat.output.add(action)

                is ChatActionFileField -> {

                    // The field's prompt is shown as a message before its value or input item.
                    action.field.message?.let {
                        event.chat.output.add(ChatOutputMessage(it))
                    }

                    // Separate output value if it is set in the action
                    if (action.field.value != null) {
                        // When the field already has a value, only that value is shown and no
                        // input item is added. state.action still keeps the original action.
                        event.chat.output.add(ChatOutputValue(action.field.value!!))
                    } else {
                        // Otherwise a new ChatActionFileField wrapping the same field becomes the
                        // input item.
                        event.chat.output.add(ChatActionFileField(action.field))
                    }
                }

                is ChatActionMessage -> {
                    action.field.message?.let {
                        event.chat.output.add(ChatOutputMessage(it))
                    }

                    if (action.field.value != null) {
                        // Separate output value if it is set in the action
                        event.chat.output.add(ChatOutputValue(action.field.value!!))
                    } else {
                        // Same rule as the file-field case: a new input item is added only when
                        // the field has no value.
                        event.chat.output.add(ChatActionMessage(action.field))
                    }
                }

                is ChatActionConsent ->
                    event.chat.output.add(action)

                // No action: output keeps only the notice and the server's own items.
                null -> Unit
            }

            // The step id, output and action saved here are what Submit and every reply branch
            // check and post against.
            state.stepId = event.chat.stepId
            state.output = event.chat.output
            state.action = action

            sink.emitState(state)
        }

        is VerificationEvent.Submit -> {

            // Submit works on the action stored by the last Update, not on anything in the event.
            val action = state.action

            when (action) {

                is ChatActionMessage -> {
                    // Replace existing ChatActionMessage
                    state.output.removeAll { it is ChatAction }
                    // For a message action, the input item is replaced by its prompt and current
                    // value.
                    action.field.message?.let {
                        state.output.add(ChatOutputMessage(it))
                    }
                    action.field.value?.let {
                        state.output.add(ChatOutputFieldValue(it))
                    }
                }

                is ChatActionDocument ->
                    state.output.removeAll { it is ChatAction }

                is ChatActionConsent -> {
                    // Replace existing ChatOutputNone
                    state.output.removeAll { it is ChatOutputNone || it is ChatAction }
                    // Earlier ChatOutputNone markers were removed above, so repeated submits leave
                    // exactly one.
                    state.output.add(ChatOutputNone())
                }

                else -> state.output.removeAll { it is ChatAction }
            }

            // Each error of each field becomes its own item, in the map's iteration order. For
            // example, {a:[e1,e2], b:[e3]} adds three ChatOutputFieldError entries.
            for (field in event.fieldErrors.errors.keys) {
                event.fieldErrors.errors[field]?.forEach {
                    state.output.add(ChatOutputFieldError(it))
                }
            }

            // The stored action is re-added after the errors so the user can answer again; a null
            // action adds nothing.
            action?.let { state.output.add(it) }

            sink.emitState(state)
        }

        is VerificationEvent.Close -> sink.emitEffect(ChatEffect.Idle)

        is VerificationEvent.Increment -> {
            // updating counts work in progress. Nothing here bounds it, so a Decrement at 0 gives
            // -1.
            state.updating += 1
            sink.emitState(state)
        }

        is VerificationEvent.Decrement -> {
            state.updating -= 1
            sink.emitState(state)
        }

        is VerificationEvent.Answer -> {
            // An answer is accepted only while the pending action is an answer list.
            if (state.action is ChatActionAnswerList) {
                state.output.removeAll { it is ChatAction }
                // value!! throws NullPointerException when the answer carries no value.
                state.output.add(ChatOutputValue(event.answer.value!!))
                // State is emitted before the PostData effect, so the chosen value shows before
                // posting starts. A null stepId is sent as an empty string.
                sink.emitState(state)
                sink.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        answer = event.answer
                    )
                )
            } else {
                // Mismatched reply: action items are removed, the action is cleared, and Close is
                // queued through the sink rather than handled here.
                state.output.removeAll { it is ChatAction }
                state.action = null
                sink.emitState(state)
                sink.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.Document -> {
            if (state.action is ChatActionDocument) {
                state.output.removeAll { it is ChatAction }

                // The action is removed from output and the state is emitted before posting.
                sink.emitState(state)
                // document may be null and is passed on unchanged.
                sink.emitEffect(ChatEffect.PostData(stepId = state.stepId.orEmpty(), document = event.document))
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                sink.emitState(state)
                sink.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.Message -> {
            // A typed value answers either a message action or a file-field action.
            if (state.action is ChatActionMessage || state.action is ChatActionFileField) {
                state.output.removeAll { it is ChatAction }
                event.field.message?.let {
                    state.output.add(ChatOutputMessage(it))
                }
                // value!! throws when the field carries no value.
                state.output.add(ChatOutputValue(event.field.value!!))
                sink.emitState(state)
                sink.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        fields = listOf(event.field)
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                sink.emitState(state)
                sink.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.Files -> {
            if (state.action is ChatActionFileField) {
                // Chosen files are not echoed into output; only action items are removed before
                // posting. files may be null.
                state.output.removeAll { it is ChatAction }
                sink.emitState(state)
                sink.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        files = event.files
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                sink.emitState(state)
                sink.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.PhoneVerification -> {
            // The phone code answers a consent action, which leaves a single ChatOutputNone
            // marker, as in Submit.
            if (state.action is ChatActionConsent) {
                state.output.removeAll { it is ChatOutputNone || it is ChatAction }
                state.output.add(ChatOutputNone())
                sink.emitState(state)
                // The code is sent as one field named code, with file upload disabled.
                sink.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        fields = listOf(
                            ChatEntityField(
                                "code",
                                fileUploadEnabled = false,
                                value = event.code
                            )
                        )
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                sink.emitState(state)
                sink.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.VideoVerification -> {
            // Logged for every video event, whether or not it matches the action.
            Logger.log("${VerificationReducer::class.java.name}: onEvent(): Event.VideoVerification")
            if (state.action is ChatActionVideo) {
                state.output.removeAll { it is ChatAction }
                // ChatOutputVideo(true) takes the video action's place before the recorded file is
                // posted as a one-element list.
                state.output.add(ChatOutputVideo(true))
                sink.emitState(state)
                sink.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        files = listOf(event.file)
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                sink.emitState(state)
                sink.emitEvent(VerificationEvent.Close, false)
            }
        }
    }
}
