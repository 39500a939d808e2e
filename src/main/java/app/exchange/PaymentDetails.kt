/*
 * Holds nullable string fields for a conversion payment: source, target and total amounts with
 * their currencies, a fee with its currency, and a rate. It also holds a standalone parser that
 * splits an amount JSON object into value and currency; nothing in the class itself calls the
 * parser.
 */
package app.exchange

import api.errors.DefaultRequestState
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class PaymentDetails : DefaultRequestState() {

    @JvmField
    var totalAmount: String? = null

    @JvmField
    var feeAmount: String? = null

    @JvmField
    var feeCurrency: String? = null

    @JvmField
    var fromAmount: String? = null

    @JvmField
    var fromCurrency: String? = null

    @JvmField
    var toAmount: String? = null

    @JvmField
    var toCurrency: String? = null

    @JvmField
    var rate: String? = null

    @JvmField
    var totalCurrency: String? = null

    /**
     * Утилита: парсит сумму и валюту из amountJson
     * amountJson — объект { "value": "...", "currency": "..." }; для прочих значений возвращается <null, null>
     */
    object AmountParser {
        /**
         * Возвращает пару <суммоподобное представление, валюта> или <null, null>.
         */
        fun parseAmount(amountJson: JsonElement?): Pair<String?, String?> {
            if (amountJson == null) return null to null
            // Any element that is not an object yields <null, null>, including a JSON primitive,
            // an array or JsonNull.
            return when (amountJson) {
                is JsonObject -> {
                    // Если в amountJson находится JsonObject, например { "value": "123.45", "currency": "USD" }
                    val jsonObject = amountJson.asJsonObject
                    val valueElem = jsonObject["value"]
                    // Only string primitives count: a missing key, a number such as 123.45 or a
                    // nested object gives null, so {"value": "10", "currency": 7} returns <"10",
                    // null>.
                    val valuePrim: String? = if (valueElem is JsonPrimitive) {
                        val primitive = valueElem.asJsonPrimitive
                        if (primitive.isString) primitive.asString else null
                    } else {
                        null
                    }

                    val currencyElem = jsonObject["currency"]

                    val currency: String? = if (currencyElem is JsonPrimitive) {
                        val primitive = currencyElem.asJsonPrimitive
                        if (primitive.isString) primitive.asString else null
                    } else {
                        null
                    }

                    valuePrim to currency
                }

                else -> null to null
            }
        }
    }
}
