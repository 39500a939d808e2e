/*
 * Carries a money amount as two strings, a decimal value and a currency identifier, serialized by
 * kotlinx.serialization under a fixed serial name.
 */
package app.currency

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("elrovel.data.http.object.currency.CurrencyAmountHttp")
class CurrencyAmountHttp(
    @SerialName("value") val value: String,
    @SerialName("currency") val currency: String
) {
    /** The receipts' name for the generated serializer. */
    object Serializer : KSerializer<CurrencyAmountHttp> by serializer()
}
