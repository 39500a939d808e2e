/*
 * Free-text contact field with a required key and an optional label and value, serialized under
 * the "text_input" name.
 */
package prinedor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("text_input")
class TextInputField(
    @JvmField
    val key: String,
    @JvmField
    val label: String? = null,
    @JvmField
    val value: String? = null,
) : ContactField()
