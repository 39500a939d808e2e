package app.chat.adapter

import app.store.Reducer
import app.store.ResultSink
import chat.ChatAction
import chat.ChatActionAnswerList
import chat.ChatActionPhoneConfirmation
import chat.ChatActionDocument
import chat.ChatActionChat
import chat.ChatActionMessage
import chat.ChatActionVideoVerification
import chat.ChatEntityField
import chat.ChatOutputError
import chat.ChatOutputMessageFromUser
import chat.ChatOutputMessageFromBot
import chat.ChatOutputNone
import chat.ChatOutputNotice
import chat.ChatOutputMessageFromUser
import chat.ChatOutputVideoVerification
import log.Logger

class VerificationReducer : Reducer<VerificationEvent, UserVerificationChatState> {

    override fun init() = Unit

    override fun dispose() = Unit

    override fun reduce(
        event: VerificationEvent,
        state: UserVerificationChatState,
        reusco: ResultSink
    ) = when (event) {

        is VerificationEvent.Update -> {

            // The step's notice goes first, so it appears above whatever the action adds.
            event.chat.notice?.let { event.chat.outputs.add(ChatOutputNotice(it)) }

            val action = event.chat.action

            when (action) {

                is ChatActionAnswerList ->
                    event.chat.outputs.add(action)

                is ChatActionVideoVerification ->
                    event.chat.outputs.add(action)

                is ChatActionDocument ->
                    event.chat.outputs.add(action)

                is ChatActionChat -> {

                    // A prompt message is shown first, then either the prefilled value or the
                    // input action.
                    action.field.message?.let {
                        event.chat.outputs.add(ChatOutputMessageFromBot(it))
                    }

                    // Separate output value if it is set in the action
                    if (action.field.value != null) {
                        event.chat.outputs.add(ChatOutputMessageFromUser(action.field.value!!))
                    } else {
                        event.chat.outputs.add(ChatActionChat(action.field))
                    }
                }

                is ChatActionMessage -> {
                    action.field.message?.let {
                        event.chat.outputs.add(ChatOutputMessageFromBot(it))
                    }

                    if (action.field.value != null) {
                        // Separate output value if it is set in the action
                        event.chat.outputs.add(ChatOutputMessageFromUser(action.field.value!!))
                    } else {
                        event.chat.outputs.add(ChatActionMessage(action.field))
                    }
                }

                is ChatActionPhoneConfirmation ->
                    event.chat.outputs.add(action)

                null -> Unit
            }

            // state.output becomes the same list that was mutated above, not a copy.
            state.stepId = event.chat.id
            state.output = event.chat.outputs
            state.action = action

            reusco.emitState(state)
        }

        is VerificationEvent.Submit -> {

            // Any action in the output is removed and the stored action is re-added after the
            // errors. This keeps the input last and prevents duplicates when Submit repeats.
            val action = state.action

            when (action) {

                is ChatActionMessage -> {
                    // Replace existing ChatActionMessage
                    state.output.removeAll { it is ChatAction }
                    action.field.message?.let {
                        state.output.add(ChatOutputMessageFromBot(it))
                    }
                    action.field.value?.let {
                        state.output.add(ChatOutputMessageFromUser(it))
                    }
                }

                is ChatActionDocument ->
                    Unit

                is ChatActionPhoneConfirmation -> {
                    // Replace existing ChatOutputNone
                    state.output.removeAll { it is ChatOutputNone }
                    state.output.add(ChatOutputNone())
                }

                else -> Unit
            }

            // Keys whose error list is null add nothing.
            for (field in event.fieldErrors.errors.keys) {
                event.fieldErrors.errors[field]?.forEach {
                    state.output.add(ChatOutputError(it))
                }
            }

            action?.let { state.output.add(it) }

            reusco.emitState(state)
        }

        is VerificationEvent.Close -> reusco.emitEffect(ChatEffect.Idle)

        is VerificationEvent.Increment -> {
            // Increment and Decrement are expected in pairs. The counter is not clamped, so an
            // unmatched Decrement drives it below zero.
            state.updating += 1
            reusco.emitState(state)
        }

        is VerificationEvent.Decrement -> {
            state.updating -= 1
            reusco.emitState(state)
        }

        is VerificationEvent.Answer -> {
            // Input is accepted only if it matches the pending action. Otherwise the pending
            // action is dropped and Close is re-dispatched, which emits ChatEffect.Idle.
            if (state.action is ChatActionAnswerList) {
                state.output.removeAll { it is ChatAction }
                // Throws if the answer has no value. A ChatAnswerList answer must carry one.
                state.output.add(ChatOutputMessageFromUser(event.answer.label!!))
                reusco.emitState(state)
                reusco.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        answer = event.answer
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                reusco.emitState(state)
                reusco.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.Document -> {
            if (state.action is ChatActionDocument) {
                state.output.removeAll { it is ChatAction }

                // The action is removed from output, but no state is emitted on this path.
                reusco.emitEffect(ChatEffect.PostData(stepId = state.stepId.orEmpty(), document = event.document))
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                reusco.emitState(state)
                reusco.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.Message -> {
            if (state.action is ChatActionMessage || state.action is ChatActionChat) {
                state.output.removeAll { it is ChatAction }
                event.field.message?.let {
                    state.output.add(ChatOutputMessageFromBot(it))
                }
                // Throws if the field has no value.
                state.output.add(ChatOutputMessageFromUser(event.field.value!!))
                reusco.emitState(state)
                reusco.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        fields = listOf(event.field)
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                reusco.emitState(state)
                reusco.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.Files -> {
            if (state.action is ChatActionChat) {
                state.output.removeAll { it is ChatAction }
                reusco.emitState(state)
                reusco.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        files = event.files
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                reusco.emitState(state)
                reusco.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.PhoneVerification -> {
            if (state.action is ChatActionPhoneConfirmation) {
                // Any earlier ChatOutputNone is removed too, so only one remains after the code is
                // sent.
                state.output.removeAll { it is ChatOutputNone || it is ChatAction }
                state.output.add(ChatOutputNone())
                reusco.emitState(state)
                reusco.emitEffect(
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
                reusco.emitState(state)
                reusco.emitEvent(VerificationEvent.Close, false)
            }
        }

        is VerificationEvent.VideoVerification -> {
            Logger.log("${VerificationReducer::class.java.name}: onEvent(): Event.VideoVerification")
            if (state.action is ChatActionVideoVerification) {
                state.output.removeAll { it is ChatAction }
                // The recorded video is marked in output before the upload is posted.
                state.output.add(ChatOutputVideoVerification(true))
                reusco.emitState(state)
                reusco.emitEffect(
                    ChatEffect.PostData(
                        stepId = state.stepId.orEmpty(),
                        files = listOf(event.file)
                    )
                )
            } else {
                state.output.removeAll { it is ChatAction }
                state.action = null
                reusco.emitState(state)
                reusco.emitEvent(VerificationEvent.Close, false)
            }
        }
    }
}
