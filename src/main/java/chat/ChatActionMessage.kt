package chat

/** A text field to fill in. */
data class ChatActionMessage(@JvmField val field: ChatEntityField) : ChatAction
