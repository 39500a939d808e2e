/*
 * Chat output recording the number of files from the user.
 */
package chat

data class ChatOutputFilesFromUser(val count: Int) : ChatOutput
