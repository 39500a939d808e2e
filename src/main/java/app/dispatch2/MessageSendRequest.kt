package app.dispatch2

import a3.Callback
import aboutme.request.NullSafeConcat
import aboutme.request.PairFactory
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import be.j_2
import xm.HttpUrl
import xm.MediaType
import xm.Request
import xm.e0_2
import ym.Util

class MessageSendRequest : AuthorizedRequest() {
    var messageContent: String? = null
    var ticketId: Long? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/tickets", "\$this\$toHttpUrlOrNull")

        var url: HttpUrl? = null
        // If building the URL throws IllegalArgumentException, url stays null and an ApiError is
        // returned instead of a request.
        try {
            val httpUrlBuilder = HttpUrl.Builder()
            httpUrlBuilder.f(null, urlString)
            url = httpUrlBuilder.c()
        } catch (e: IllegalArgumentException) {
        }

        if (url == null) {
            return ApiError()
        }

        val finalUrl = url.f()
        // With ticketId null this step is skipped and the base tickets URL is used unchanged.
        ticketId?.let { finalUrl.a(it.toString()) }
        val finalUrl2 = finalUrl.c()

        val ticketContent = j_2()
        ticketContent.o("content", messageContent)

        // Unlike ticket creation, ticket_content sits at the top level with no ticket_main
        // wrapper.
        val requestBody = j_2()
        requestBody.a.put("ticket_content", ticketContent)

        requestBuilder.g(finalUrl2)
        requestBuilder.c("Accept", "application/json;version=2")

        // Encode the JSON as the body, adding a UTF-8 charset when the media type names none
        var mediaType = MediaType.Companion.b("application/json")
        val json = requestBody.toString()
        var charset = Charsets.UTF_8
        if (mediaType != null) {
            val mediaTypeCharset = mediaType.a(null)
            if (mediaTypeCharset == null) {
                mediaType = MediaType.Companion.b("$mediaType; charset=utf-8")
            } else {
                charset = mediaTypeCharset
            }
        }
        // With plain application/json this stays UTF-8, matching the charset=utf-8 now named in
        // the media type.
        val bytes = json.toByteArray(charset)
        val length = bytes.size
        Util.c(bytes.size.toLong(), 0L, length.toLong())
        // PATCH is named explicitly here, unlike TicketCreateRequest, which passes the body alone.
        requestBuilder.d("PATCH", e0_2(bytes, mediaType, length, 0))

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>?, onError: Callback<ApiError>?): AuthorizedRequest {
        // enqueue and withCallbacks must pass the same code, 24, to their handlers.
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 24), onError
        )
        return this
    }

    /**
     * Same as enqueue, but returns this class's type for chaining.
     */
    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): MessageSendRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 24), onError
        )
        return this
    }
}
