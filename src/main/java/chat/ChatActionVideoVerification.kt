package chat

/** A selfie video is to be recorded and sent. */
class ChatActionVideoVerification : ChatAction
