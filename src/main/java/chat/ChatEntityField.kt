/*
 * Holds a chat input field's id, bot message, help, upload flag and mutable value.
 */
package chat

data class ChatEntityField(
        @JvmField
        val id: String, // ID поля ввода
        val message: String? = null, // Сообщение бота
        var fileUploadEnabled: Boolean?,

        val help: String? = null,

        @JvmField
        var value: String? = null,
)
