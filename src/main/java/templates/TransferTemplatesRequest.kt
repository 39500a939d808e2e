/*
 * Builds the authorized request for the member templates list, setting its URL and JSON version
 * header, and routes responses through a wrapped consumer.
 */
package templates

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState

import app.callback.Callback

import consumers.ResponseConsumers

import okhttp3.Request
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class TransferTemplatesRequest : AuthorizedRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val httpUrl = try {
            "${baseUrl}member_api/templates/".toHttpUrl()
        } catch (e: IllegalArgumentException) {
            // toHttpUrl throws on a malformed base URL; that case becomes null and then an
            // ApiError instead of an exception.
            null
        }
        return if (httpUrl == null) {
            ApiError()
        } else {
            requestBuilder.apply {
                url(httpUrl)
                header("Accept", "application/json;version=1")
            }
            // Returning no error means the builder was decorated.
            null
        }
    }

    override fun setResponseAndErrorConsumers(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>
    ): TransferTemplatesRequest {
        // The base request receives a wrapped response consumer
        super.setResponseAndErrorConsumers(
            ResponseConsumers.wrap(
                onResponseConsumer,
                "onResponseConsumer",
                onErrorConsumer,
                "onErrorConsumer",
                onErrorConsumer,
                onResponseConsumer,
                25
            ),
            onErrorConsumer
        )
        // Returns this with the subclass type so calls can chain.
        return this
    }
}
