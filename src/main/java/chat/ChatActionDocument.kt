package chat

/** A document to upload, page by page. */
data class ChatActionDocument(val document: ChatEntityDocument) : ChatAction
