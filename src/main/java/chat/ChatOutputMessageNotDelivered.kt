package chat

/** A user message the server did not take. */
data class ChatOutputMessageNotDelivered(val text: String) : ChatOutput
