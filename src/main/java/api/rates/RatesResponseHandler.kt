package api.rates

import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import com.google.gson.JsonParser

/**
 * Reads the reply of RatesRequest, {"base":"EUR","rates":{"USD":{"rate":"1.0850","markup":"1.5"},...}}, into a
 * HeaderMap of each currency code to its (rate, markup) pair. A status other than 200 or a body that isn't of that
 * form goes to the error consumer as ApiError.
 */
internal class RatesResponseHandler(
    private val onResponseConsumer: Callback<RequestState>,
    private val onErrorConsumer: Callback<ApiError>
) : Callback<RequestState> {

    override fun accept(t: RequestState) {
        val rates: Map<String, Pair<String, String>>? = try {
            if (t.status != 200) null
            else JsonParser.parseString(t.body!!.string()).asJsonObject.getAsJsonObject("rates").entrySet()
                .associate { (code, rate) ->
                    code to Pair(rate.asJsonObject.get("rate").asString, rate.asJsonObject.get("markup").asString)
                }
        } catch (e: RuntimeException) {
            null
        }
        if (rates == null) onErrorConsumer.accept(ApiError()) else onResponseConsumer.accept(HeaderMap(rates))
    }
}
