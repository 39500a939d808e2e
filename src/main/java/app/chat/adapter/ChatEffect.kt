/*
 * Effects a chat store can emit: Idle carries no data, while PostData names a step and can carry
 * an answer, fields, a document or files to submit.
 */
package app.chat.adapter

import app.store.Effect
import chat.ChatEntityAnswer
import chat.ChatEntityDocument
import chat.ChatEntityField
import java.io.File

sealed class ChatEffect : Effect {
    object Idle : ChatEffect()

    data class PostData(
        val stepId: String,
        val answer: ChatEntityAnswer? = null,
        val fields: List<ChatEntityField>? = null,
        val document: ChatEntityDocument? = null,
        val files: List<File>? = null
    ) : ChatEffect()
}
