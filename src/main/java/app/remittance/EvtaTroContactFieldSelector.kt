/*
 * Describes a parcelable remittance form field whose value is chosen from a list of items. Each
 * item has a value and optional labelled groups of strings.
 */
package app.remittance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EvtaTroContactFieldSelector(
    override val key: String,
    val label: String?,
    override val value: String?,
    override val conditional: Boolean,
    override val required: Boolean,
    override var errors: List<String>,
    override var requiredValidation: Boolean,
    val items: List<Item>
): Parcelable, RemittanceField {

    /**
     * Delegates to the generated data-class copy. Only value, errors and the required-validation
     * flag change, while key, label, conditional, required and items carry over unchanged.
     */
    override fun copy(
        value: String?,
        errors: List<String>,
        isRequiredValidation: Boolean
    ): RemittanceField {
        return this.copy(
            key = this.key,
            label = this.label,
            value = value,
            conditional = this.conditional,
            required = this.required,
            errors = errors,
            requiredValidation = isRequiredValidation,
            items = this.items
        )
    }

    @Parcelize
    data class Item(
        val value: String,
        val groups: List<Group>
    ): Parcelable {
        @Parcelize
        data class Group(
            val label: String? = null,
            val strings: List<String> = listOf()
        ): Parcelable
    }
}
