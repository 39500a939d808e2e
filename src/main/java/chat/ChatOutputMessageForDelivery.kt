package chat

/** A user message on its way to the server. */
data class ChatOutputMessageForDelivery(val text: String) : ChatOutput
