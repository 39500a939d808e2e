package app.externalcard

import api.errors.RequestState
import com.google.gson.JsonParser

/**
 * currency is nullable and may be absent from the response.
 */
class CurrencyResponse(
    val currency: String?
) : RequestState() {

    companion object {
        /** The notice reply, {"notice": "..."}: the text the form shows behind its notice button. */
        @JvmStatic
        fun of(reply: RequestState): CurrencyResponse {
            val notice = JsonParser.parseString(reply.body!!.string()).asJsonObject.get("notice")
            return CurrencyResponse(notice?.takeUnless { it.isJsonNull }?.asString)
        }
    }
}
