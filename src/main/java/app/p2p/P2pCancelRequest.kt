/*
 * Builds an authorized POST that cancels the P2P transfer identified by transferId, with an empty
 * JSON body and the versioned Accept header. decorateRequest returns an ApiError when the id is
 * unset or the URL cannot be parsed, and null once the builder is filled.
 */
package app.p2p

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class P2pCancelRequest : AuthorizedRequest() {
    /**
     * Exposed as a plain Java field; stays -1 until a caller assigns the transfer id.
     */
    @JvmField
    var transferId: Long = -1

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        if (transferId == -1L) return ApiError()
        val url = "${baseUrl}member_api/p2ps/${transferId}/cancel".toHttpUrlOrNull()
            ?: return ApiError()
        // Empty JSON-typed body for the POST
        val body = ByteArray(0).toRequestBody("application/json".toMediaTypeOrNull())
        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=2")
        requestBuilder.post(body)
        return null
    }

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): P2pCancelRequest {
        // Same handler wiring as the accept request: response and error consumers wrapped
        // together.
        super.enqueue2(ResponseHandler(onResponseConsumer, onErrorConsumer), onErrorConsumer)
        return this
    }
}
