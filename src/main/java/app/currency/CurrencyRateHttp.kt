/*
 * Carries an exchange rate as strings: the amount of the to-currency worth one unit of the
 * from-currency, serialized under the name "rate".
 */
package app.currency

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("rate")
class CurrencyRateHttp(
    @SerialName("value") val value: String,
    @SerialName("to_currency") val toCurrency: String,
    @SerialName("from_currency") val fromCurrency: String
) {
    /** The receipts' name for the generated serializer. */
    object Serializer : KSerializer<CurrencyRateHttp> by serializer()
}
