/*
 * Builds an authorized GET for P2P transfers filtered to status wait and direction in, which
 * enqueue2 hands to a ResponseHandler created with kind 0.
 */
package app.p2p

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class P2pIncomingListRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        // Fails with ApiError if baseUrl plus the path is not a valid HTTP URL.
        val url = (baseUrl + "member_api/p2ps").toHttpUrlOrNull() ?: return ApiError()
        val urlBuilder = url.newBuilder()
        // The builder URL-encodes each parameter, giving a query of status=wait&direction=in.
        urlBuilder.addQueryParameter("status", "wait")
        urlBuilder.addQueryParameter("direction", "in")
        requestBuilder.url(urlBuilder.build())
        requestBuilder.header("Accept", "application/json;version=2")
        return null
    }

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): P2pIncomingListRequest {
        // ResponseHandler kind 0 (the incoming list) takes the error consumer first.
        super.enqueue2(
            ResponseHandler(onErrorConsumer, onResponseConsumer, 0),
            onErrorConsumer
        )
        return this
    }
}
