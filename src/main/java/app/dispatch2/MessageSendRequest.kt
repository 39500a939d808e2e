/*
 * Sends a message on a support ticket as a PATCH with a JSON body and an Accept header asking for
 * version 2. decorateRequest fills the OkHttp builder from messageContent and ticketId, and
 * returns an ApiError only when the URL string cannot be parsed. enqueue and withCallbacks both
 * pass the callbacks, with the number 24, to the base class's enqueue: enqueue wraps them through
 * PairFactory.create and withCallbacks through a ResponseHandler.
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

class MessageSendRequest : AuthorizedRequest() {
    var messageContent: String? = null
    var ticketId: Long? = null

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/tickets", "\$this\$toHttpUrlOrNull")

        var url: HttpUrl? = null
        try {
            url = urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
        }

        // toHttpUrl throws on a malformed string, and the catch above leaves url null, so the
        // failure comes back as an ApiError instead of an exception.
        if (url == null) {
            return ApiError()
        }

        val finalUrl = url.newBuilder()
        // With a null ticketId no segment is added, and the PATCH goes to the tickets path itself.
        ticketId?.let { finalUrl.addPathSegment(it.toString()) }
        val finalUrl2 = finalUrl.build()

        val ticketContent = JsonObject()
        ticketContent.addProperty("content", messageContent)

        val requestBody = JsonObject()
        // The body takes the shape {"ticket_content":{"content":messageContent}}, and a null
        // messageContent is stored as a JSON null.
        requestBody.add("ticket_content", ticketContent)

        requestBuilder.url(finalUrl2)
        requestBuilder.header("Accept", "application/json;version=2")

        // Encode the JSON as the body, adding a UTF-8 charset when the media type names none
        var mediaType = "application/json".toMediaTypeOrNull()
        val json = requestBody.toString()
        var charset = Charsets.UTF_8
        // Plain application/json has no charset, so charset(null) returns null and the type
        // becomes application/json; charset=utf-8, with the bytes encoded as UTF-8.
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
        requestBuilder.method("PATCH", bytes.toRequestBody(mediaType, 0, length))

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>, onError: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 24), onError
        )
        return this
    }

    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): MessageSendRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 24), onError
        )
        return this
    }
}
