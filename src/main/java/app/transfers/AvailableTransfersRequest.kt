package app.transfers

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.account.list.ResponseDispatcher
import app.callback.Callback
import com.google.gson.JsonElement
import model.AvailableTransfer
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Asks which transfer kinds the user's accounts allow. The reply's sections (one per kind) are turned into
 * AvailableTransfer rows by app.auth.request.ResponseHandler through parseTransfer and parseCryptoTransfer.
 */
class AvailableTransfersRequest : AuthorizedRequest() {

    public override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${baseUrl}member_api/transfers/available".toHttpUrlOrNull() ?: return ApiError()
        requestBuilder.url(url).header("Accept", "application/json;version=2").get()
        return null
    }

    override fun enqueue(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): AuthorizedRequest {
        super.enqueue(ResponseDispatcher(onErrorConsumer, this, onResponseConsumer), onErrorConsumer)
        return this
    }

    /**
     * A section is an array of {"account", "target", "currency", "receive_configuration"} objects, one row
     * each; any other shape adds nothing.
     */
    fun parseTransfer(list: ArrayList<AvailableTransfer>, element: JsonElement, type: String) {
        if (!element.isJsonArray) return
        for (item in element.asJsonArray) {
            if (!item.isJsonObject) continue
            val entry = item.asJsonObject
            list.add(
                AvailableTransfer(
                    type,
                    entry.get("account")?.takeIf { it.isJsonPrimitive }?.asLong,
                    entry.get("target")?.takeIf { it.isJsonPrimitive }?.asLong,
                    entry.get("currency")?.takeIf { it.isJsonPrimitive }?.asString,
                    entry.get("receive_configuration")?.takeIf { !it.isJsonNull }?.toString()
                )
            )
        }
    }

    /** A crypto section is an array of currency codes, one row each. */
    fun parseCryptoTransfer(list: ArrayList<AvailableTransfer>, element: JsonElement, type: String) {
        if (!element.isJsonArray) return
        for (item in element.asJsonArray) {
            if (item.isJsonPrimitive) list.add(AvailableTransfer(type, null, null, item.asString, null))
        }
    }
}
