package chat

/** A text field with a button that sends files as well. */
data class ChatActionChat(@JvmField val field: ChatEntityField) : ChatAction
