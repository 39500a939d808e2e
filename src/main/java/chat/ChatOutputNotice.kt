/*
 * Chat output carrying notice text, separate from user or bot messages.
 */
package chat

data class ChatOutputNotice(val text: String) : ChatOutput
