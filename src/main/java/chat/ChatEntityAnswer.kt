package chat

/** One answer of a ChatActionAnswerList; id goes back to the server as answer_id. */
data class ChatEntityAnswer(val id: String, val label: String?) {
    val value get() = label
}
