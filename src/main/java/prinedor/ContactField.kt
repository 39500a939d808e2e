/*
 * Sealed serializable base for contact form fields; every subclass inherits mutable required and
 * conditional flags.
 */
package prinedor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("elrovel.data.http.object.transfer.type.evtaTro.contact.EvtaTroContactFieldHttp")
sealed class ContactField {
    @JvmField
    var required: Boolean = false
    @JvmField
    var conditional: Boolean = false
}
