package prinedor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "text_input" is the discriminator value for this subclass, so payloads depend on it.
 */
@Serializable
@SerialName("text_input")
class TextInputField(
    val key: String,
    val label: String? = null,
    val value: String? = null,
) : ContactField()
