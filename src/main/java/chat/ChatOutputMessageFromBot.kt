/*
 * Chat output holding one text message sent by the bot.
 */
package chat

data class ChatOutputMessageFromBot(val text: String) : ChatOutput
