package chat

/** The video step; inProgress while the recorded video is being sent. */
data class ChatOutputVideoVerification(val inProgress: Boolean = false) : ChatOutput
