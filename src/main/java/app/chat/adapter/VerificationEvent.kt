/*
 * Closed set of inputs for VerificationReducer, which matches on every subtype. Update carries a
 * server step, Submit carries field errors, Increment and Decrement move a counter, and Close ends
 * the flow. The rest carry user replies, which are posted only when they match the pending action.
 */
package app.chat.adapter

import app.store.Event
import chat.ChatEntityAnswer
import chat.ChatEntityField
import chat.ChatEntityDocument
import chat.ChatError
import java.io.File

sealed class VerificationEvent : Event {

    data class Update(
        val chat: chat.Event
    ) : VerificationEvent()

    class Submit(
        val fieldErrors: ChatError
    ) : VerificationEvent()

    object Close: VerificationEvent()

    object Increment : VerificationEvent()

    object Decrement : VerificationEvent()

    data class Answer(val answer: ChatEntityAnswer) : VerificationEvent()

    data class Document(val document: ChatEntityDocument?) : VerificationEvent()

    data class Message(val field: ChatEntityField) : VerificationEvent()

    data class Files(val files: List<File>?) : VerificationEvent()

    data class PhoneVerification(val code: String) : VerificationEvent()

    data class VideoVerification(val file: File) : VerificationEvent()
}
