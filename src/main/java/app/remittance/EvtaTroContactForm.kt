/*
 * Holds a remittance form: its key, accounts, currency, minimum amount and replaceable fields.
 */
package app.remittance

data class EvtaTroContactForm(
    val key: String,
    val accountIds: List<String>,
    val sentCurrency: String?,
    val complete: Boolean,
    var fields: List<RemittanceField>,
    val amountMin: String?,
)
