/*
 * Decodes an error body with an "error" string and an "error_messages" string list.
 */
package data.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("elrovel.data.http.object.error.ErrorHttp.Variant1")
class ErrorWithMessages(
    val error: String,
    @SerialName("error_messages")
    val message: List<String>,
)
