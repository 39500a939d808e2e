package chat

/**
 * fileUploadEnabled has no default; callers must pass it, even null.
 */
data class ChatEntityField(
        val id: String, // ID поля ввода
        val message: String? = null, // Сообщение бота
        var fileUploadEnabled: Boolean?,

        val help: String? = null,

        var value: String? = null,
)
