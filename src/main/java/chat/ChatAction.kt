package chat

/**
 * The input the current step asks for; shown as the last row of the chat.
 */
interface ChatAction : ChatOutput
