/*
 * Builds an authorized POST that accepts the P2P transfer identified by transferId, optionally
 * sending a protection code in a JSON body. Callers set transferId, and protectionCode when
 * needed, before enqueuing. decorateRequest fills the builder, or returns an ApiError when it
 * cannot.
 */
package app.p2p

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.body.BytesRequestBody
import app.callback.Callback
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.RequestBody

class P2pAcceptRequest : AuthorizedRequest() {
    var transferId: Long = -1
    var protectionCode: String? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // -1 is the unset marker, so a request without an id fails before any URL is built.
        if (transferId == -1L) return ApiError()
        val url = "${baseUrl}member_api/p2ps/${transferId}/accept".toHttpUrlOrNull()
            ?: return ApiError()
        val body: RequestBody = BytesRequestBody.TextBodyBuilder().apply {
            setText(JsonObject().apply {
                // Null or empty codes are left out, leaving the JSON object without properties.
                if (protectionCode?.isNotEmpty() == true) {
                    addProperty("protection_code", protectionCode)
                }
            })
        }.build()
        requestBuilder.url(url).header(
            "Accept",
            "application/json;version=2"
        ).post(body)
        return null
    }

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): P2pAcceptRequest {
        // Wraps both consumers in a ResponseHandler and returns this so calls can chain.
        super.enqueue2(ResponseHandler(onResponseConsumer, onErrorConsumer), onErrorConsumer)
        return this
    }
}
