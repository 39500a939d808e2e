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

class TicketCreateRequest : AuthorizedRequest() {
    var themeId: Long? = null
    var title: String? = null
    var content: String? = null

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

        val requestBody = j_2()
        val ticketMain = j_2()
        val ticketContent = j_2()
        // themeId takes precedence. title is sent only when themeId is null, so the two are never
        // sent together.
        if (themeId != null) {
            ticketMain.n("theme", themeId!!)
        } else {
            ticketMain.o("title", title)
        }
        ticketContent.o("content", content)
        // The content object is nested under ticket_content inside ticket_main, which itself sits
        // under ticket_main in the body.
        ticketMain.a.put("ticket_content", ticketContent)
        requestBody.a.put("ticket_main", ticketMain)

        requestBuilder.g(url)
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
        requestBuilder.e(e0_2(bytes, mediaType, length, 0))

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>?, onError: Callback<ApiError>?): AuthorizedRequest {
        // enqueue and withCallbacks must pass the same code, 22, to their handlers.
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 22), onError
        )
        return this
    }

    /**
     * Same as enqueue, but returns this class's type for chaining.
     */
    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): TicketCreateRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 22), onError
        )
        return this
    }
}
