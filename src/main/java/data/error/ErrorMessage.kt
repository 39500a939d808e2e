/*
 * Decodes an error body that carries one message string under the "error" key.
 */
package data.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("elrovel.data.http.object.error.ErrorHttp.Variant3")
class ErrorMessage(
    @SerialName("error")
    val message: String,
)
