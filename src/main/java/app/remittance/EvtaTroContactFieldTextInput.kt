/*
 * Describes a parcelable free-text remittance form field with an optional label.
 */
package app.remittance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EvtaTroContactFieldTextInput (
    override val key: String,
    val label: String?,
    override val value: String?,
    override val conditional: Boolean,
    override val required: Boolean,
    override var errors: List<String>,
    override var requiredValidation: Boolean
) : Parcelable, RemittanceField {
    /**
     * Returns a new instance through the generated data-class copy with the given value, errors
     * and required-validation flag. Key, label, conditional and required are kept.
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
            requiredValidation = isRequiredValidation
        )
    }
}
