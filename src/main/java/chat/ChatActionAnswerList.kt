package chat

/** A choice among the given answers. */
data class ChatActionAnswerList(val answers: List<ChatEntityAnswer>) : ChatAction
