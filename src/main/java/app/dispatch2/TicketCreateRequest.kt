/*
 * Creates a support ticket with a POST of JSON to the tickets path, asking for version 2
 * responses. The body nests ticket_content inside ticket_main, and ticket_main carries either a
 * theme id or a title. decorateRequest returns an ApiError only for an unparsable URL. enqueue and
 * withCallbacks both pass the callbacks, with the number 22, to the base enqueue.
 */
package app.dispatch2

import app.callback.Callback
import aboutme.request.NullSafeConcat
import aboutme.request.PairFactory
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class TicketCreateRequest : AuthorizedRequest() {
    var themeId: Long? = null
    var title: String? = null
    var content: String? = null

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

        val requestBody = JsonObject()
        val ticketMain = JsonObject()
        val ticketContent = JsonObject()
        // themeId takes precedence: when it is set, title is left out even if it is not null. For
        // example, themeId 7 and content hi give
        // {"ticket_main":{"theme":7,"ticket_content":{"content":"hi"}}}.
        if (themeId != null) {
            // The !! is needed because a mutable property cannot be smart cast after the null
            // check.
            ticketMain.addProperty("theme", themeId!!)
        } else {
            ticketMain.addProperty("title", title)
        }
        ticketContent.addProperty("content", content)
        ticketMain.add("ticket_content", ticketContent)
        requestBody.add("ticket_main", ticketMain)

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=2")

        // Encode the JSON as the body, adding a UTF-8 charset when the media type names none
        var mediaType = "application/json".toMediaTypeOrNull()
        val json = requestBody.toString()
        var charset = Charsets.UTF_8
        // application/json carries no charset, so it becomes application/json; charset=utf-8 and
        // the JSON is encoded as UTF-8.
        if (mediaType != null) {
            val mediaTypeCharset = mediaType.charset(null)
            if (mediaTypeCharset == null) {
                mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = mediaTypeCharset
            }
        }
        val bytes = json.toByteArray(charset)
        val length = bytes.size
        // The whole byte array, from offset 0 to its length, becomes the POST body.
        requestBuilder.post(bytes.toRequestBody(mediaType, 0, length))

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>, onError: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 22), onError
        )
        return this
    }

    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): TicketCreateRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 22), onError
        )
        return this
    }
}
