/*
 * Common contract for parcelable remittance form fields; being sealed, its implementations are
 * confined to this package and module.
 */
package app.remittance

import android.os.Parcelable

sealed interface RemittanceField: Parcelable {
    val key: String
    val value: String?
    val conditional: Boolean
    val required: Boolean
    var errors: List<String>
    var requiredValidation: Boolean
    fun copy(value: String?, errors: List<String>, isRequiredValidation: Boolean): RemittanceField
}
