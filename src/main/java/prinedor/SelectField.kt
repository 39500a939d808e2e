package prinedor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "select" is the discriminator value that chooses this subclass when decoding a ContactField, so
 * renaming it breaks existing payloads.
 */
@Serializable
@SerialName("select")
class SelectField(
    val key: String,
    val label: String? = null,
    val value: String? = null,
    val values: List<Item> = emptyList(),
) :
    ContactField() {

    /**
     * Lists missing from input decode as empty, never null.
     */
    @Serializable
    @SerialName("elrovel.data.http.object.transfer.type.evtaTro.contact.EvtaTroContactFieldHttpSelector.Item")
    class Item(
        val value: String,
        val groups: List<Group> = emptyList(),
    ) {

        @Serializable
        @SerialName("elrovel.data.http.object.transfer.type.evtaTro.contact.EvtaTroContactFieldHttpSelector.Item.Group")
        class Group(
            val label: String? = null,
            val strings: List<String> = emptyList(),
        )

    }

}
