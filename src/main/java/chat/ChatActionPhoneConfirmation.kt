package chat

/** The phone number is to be confirmed with an SMS code. */
class ChatActionPhoneConfirmation : ChatAction
