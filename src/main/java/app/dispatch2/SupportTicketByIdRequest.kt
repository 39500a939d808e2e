/*
 * Fetches one support ticket with a GET to the tickets path plus the ticket id, asking for version
 * 2 JSON. decorateRequest returns an ApiError only when the URL fails to parse. enqueue and
 * withCallbacks both pass the callbacks, with the number 21, to the base enqueue.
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

class SupportTicketByIdRequest : AuthorizedRequest() {
    var ticketId: Long? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/tickets", "\$this\$toHttpUrlOrNull")

        var url: HttpUrl? = null
        try {
            url = urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
        }

        // A parse failure in toHttpUrl is caught above, and the null url that results ends the
        // build with an ApiError.
        if (url == null) {
            return ApiError()
        }

        val urlBuilder = url.newBuilder()
        // If ticketId is null, the GET goes to the bare tickets path with no query parameters.
        ticketId?.let { urlBuilder.addPathSegment(it.toString()) }
        val finalUrl = urlBuilder.build()

        requestBuilder.url(finalUrl)
        requestBuilder.header("Accept", "application/json;version=2")
        requestBuilder.get()

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>, onError: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 21), onError
        )
        return this
    }

    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): SupportTicketByIdRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 21), onError
        )
        return this
    }
}
