package ui

/** The support chat's message list is the ChatMessageAdapter. */
typealias SupportChatRecyclerViewAdapter = ChatMessageAdapter
