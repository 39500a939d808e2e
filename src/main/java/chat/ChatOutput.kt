package chat

/**
 * A row of the verification chat: what the bot or the user said, and the input actions.
 */
interface ChatOutput
