/*
 * Asks for the list of ticket themes from the tickets/themes path, with no parameters.
 * decorateRequest builds and checks the URL, then gives the builder, the URL and the version 2
 * Accept header to ConfigApplier.applyConfig. enqueue and withCallbacks pass the callbacks, with
 * the number 25, to the base enqueue.
 */
package app.dispatch2

import app.callback.Callback
import aboutme.request.ConfigApplier
import aboutme.request.NullSafeConcat
import aboutme.request.PairFactory
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class ThemeListGetRequest : AuthorizedRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/tickets/themes", "\$this\$toHttpUrlOrNull")

        var url: HttpUrl? = null
        try {
            url = urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
        }

        // A malformed URL string makes toHttpUrl throw, and the catch leaves url null, so an
        // ApiError is returned and the builder is left untouched.
        if (url == null) {
            return ApiError()
        }

        ConfigApplier.applyConfig(requestBuilder, url, "Accept", "application/json;version=2")

        return null
    }

    override fun enqueue(onResponse: Callback<RequestState>, onError: Callback<ApiError>): AuthorizedRequest {
        super.enqueue(
            PairFactory.create(onResponse, "onResponseConsumer", onError, "onErrorConsumer", onError, onResponse, 25), onError
        )
        return this
    }

    fun withCallbacks(onResponse: Callback<RequestState>, onError: Callback<ApiError>): ThemeListGetRequest {
        super.enqueue(
            ResponseHandler(onError, onResponse, 25), onError
        )
        return this
    }
}
