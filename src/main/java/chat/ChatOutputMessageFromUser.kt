/*
 * Chat output holding one text message sent by the user.
 */
package chat

data class ChatOutputMessageFromUser(val text: String) : ChatOutput
