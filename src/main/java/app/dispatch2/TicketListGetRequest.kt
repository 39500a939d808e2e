/*
 * Fetches a page of support tickets with a GET whose count and skip query parameters pick the
 * page. decorateRequest returns an ApiError only for an unparsable URL. enqueue and withCallbacks
 * pass the callbacks, with the number 23, to the base enqueue.
 */
package app.dispatch2

import app.callback.Callback
import aboutme.request.NullSafeConcat
import aboutme.request.PairFactory
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class TicketListGetRequest : AuthorizedRequest() {
    var skip: Int? = null
    var count: Int? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/tickets", "\$this\$toHttpUrlOrNull")

        var url: HttpUrl? = null
        try {
            url = urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
        }

        if (url == null) {
            return ApiError()
        }

        val urlBuilder = url.newBuilder()
        // Defaults are written back into the fields, so a later call reuses them. With neither
        // field set, the URL ends in ?count=50&skip=0; with skip set to 50, it asks for the next
        // 50.
        if (count == null) {
            count = 50
        }
        // count is always added to the query before skip.
        urlBuilder.addQueryParameter("count", count.toString())
        if (skip == null) {
            skip = 0
        }
        urlBuilder.addQueryParameter("skip", skip.toString())
        val finalUrl = urlBuilder.build()

        requestBuilder.url(finalUrl)
        requestBuilder.header("Accept", "application/json;version=2")
        requestBuilder.get()

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>, onError: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 23), onError
        )
        return this
    }

    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): TicketListGetRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 23), onError
        )
        return this
    }
}
