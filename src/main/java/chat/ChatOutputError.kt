package chat

/** An error the server gave for the user's input. */
data class ChatOutputError(val text: String) : ChatOutput
