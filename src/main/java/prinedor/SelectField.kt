/*
 * Describes a contact field filled by choosing from a list: a keyed field whose values list holds
 * items, and each item holds groups of optionally labelled strings. It is serialized under the
 * "select" name within the ContactField hierarchy.
 */
package prinedor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("select")
class SelectField(
    @JvmField
    val key: String,
    @JvmField
    val label: String? = null,
    @JvmField
    val value: String? = null,
    @JvmField
    val values: List<Item> = emptyList(),
) :
    ContactField() {

    /**
     * Each item needs a value, and its groups fall back to an empty list when they are absent from
     * the input.
     */
    @Serializable
    @SerialName("elrovel.data.http.object.transfer.type.evtaTro.contact.EvtaTroContactFieldHttpSelector.Item")
    class Item(
        @JvmField
        val value: String,
        @JvmField
        val groups: List<Group> = emptyList(),
    ) {

        @Serializable
        @SerialName("elrovel.data.http.object.transfer.type.evtaTro.contact.EvtaTroContactFieldHttpSelector.Item.Group")
        class Group(
            @JvmField
            val label: String? = null,
            @JvmField
            val strings: List<String> = emptyList(),
        )

    }

}
