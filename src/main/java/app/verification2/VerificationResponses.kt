/*
 * Turns a RequestState into calls on the chat callbacks, choosing handlers by status. On a 200
 * status, the body text goes through a JSON ResponseHandler whose two handlers target onEvent and
 * onError. Any other status uses the same structure, but with both handlers targeting onError. In
 * both branches a missing body, or an IOException while reading it, sends a bare ApiError to
 * onError. JvmName exposes the function to Java as VerificationResponses.handleResponse.
 */
@file:JvmName("VerificationResponses")

package app.verification2

import api.errors.ApiError
import api.errors.ResponseHandler as JsonResponseHandler
import api.errors.RequestState
import app.request.p2p.ResponseHandler
import chat.ChatError
import chat.Event
import java.io.IOException
import app.callback.Callback

fun handleResponse(
    response: RequestState,
    onEvent: Callback<Event>,
    onError: Callback<ChatError>,
) {
    if (response.status == 200) {
        val onEventHandler = ResponseHandler(onEvent, 19)
        val onErrorHandler = ResponseHandler(onError, 20)
        val responseHandler = JsonResponseHandler(onErrorHandler, onEventHandler, 2)

        val responseBody = response.body
        if (responseBody == null) {
            onErrorHandler.accept(ApiError())
            return
        }
        val responseBodyText: String? =
            try {
                responseBody.string()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        if (responseBodyText == null) {
            onErrorHandler.accept(ApiError())
            return
        }
        responseHandler.accept(responseBodyText)
    } else {
        // The slot that held the event handler on 200 now gets a second onError handler with a
        // different number, so even a parseable body ends at onError.
        val onErrorHandler1 = ResponseHandler(onError, 21)
        val onErrorHandler2 = ResponseHandler(onError, 20)
        val responseHandler = JsonResponseHandler(onErrorHandler2, onErrorHandler1, 2)

        val responseBody = response.body
        if (responseBody == null) {
            onErrorHandler2.accept(ApiError())
            return
        }
        val responseBodyText: String? =
            try {
                responseBody.string()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        if (responseBodyText == null) {
            onErrorHandler2.accept(ApiError())
            return
        }
        responseHandler.accept(responseBodyText)
    }
}
