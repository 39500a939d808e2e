/*
 * Fetches the activation dialog with a GET, since no method is set and OkHttp's builder defaults
 * to GET. Its enqueue overload adapts the request to chat callbacks by wrapping them in the two
 * ResponseHandler types.
 */
package app.verification2

import api.errors.ApiError
import api.errors.AuthorizedRequest
import app.callback.Callback
import app.p2p.ResponseHandler
import chat.ChatError
import chat.Event
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

internal class ShowActivationDialogRequest : AuthorizedRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val url = "${authorizationToken}member_api/activation_dialog".toHttpUrlOrNull() ?: return ApiError()

        requestBuilder.url(url)
        requestBuilder.header("Accept", "application/json;version=1")

        return null
    }

    /** Asks for the dialog; its state goes to onSuccess, any failure to onFailure as a ChatError. */
    fun enqueue(onSuccess: Callback<Event>, onFailure: Callback<ChatError>): AuthorizedRequest {
        // SubmitUserInputRequest.enqueueWithEvents uses the same handler pair with the same
        // numbers.
        super.enqueue(ResponseHandler(onSuccess, onFailure, 27), app.request.p2p.ResponseHandler(onFailure, 20))
        return this
    }
}
