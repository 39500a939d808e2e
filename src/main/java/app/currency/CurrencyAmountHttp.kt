package app.currency

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The amount arrives as text; toCurrencyAmount parses it.
 */
@Serializable
@SerialName("elrovel.data.http.object.currency.CurrencyAmountHttp")
class CurrencyAmountHttp(
    @SerialName("value") val value: String,
    @SerialName("currency") val currency: String
)
