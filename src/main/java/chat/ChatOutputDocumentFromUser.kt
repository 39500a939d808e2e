/*
 * Chat output for a user's document: name, description and page count.
 */
package chat

data class ChatOutputDocumentFromUser(val name: String?, val description: String?, val pageCount: Int) :
        ChatOutput
