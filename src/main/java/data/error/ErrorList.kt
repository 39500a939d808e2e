/*
 * Decodes an error body whose "errors" field holds a list of message strings.
 */
package data.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("elrovel.data.http.object.error.ErrorHttp.Variant2")
class ErrorList(
    @SerialName("errors")
    val message: List<String>,
)
