/*
 * Prepares the authorized sign-out request: decorateRequest sets the URL and a version 2 Accept
 * header, and setCallbacks forwards each response to the caller's consumer through enqueue2.
 */
package session

import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class SignOutRequest : AuthorizedRequest() {
  override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
    // The path is appended straight onto authorizationToken; an unparsable result returns an
    // ApiError and leaves the builder unchanged.
    val httpUrl = "${authorizationToken}member_api/users/sign_out".toHttpUrlOrNull()
    return if (httpUrl == null) {
      ApiError()
    }
    else {
      requestBuilder
        .url(httpUrl)
        .addHeader("Accept", "application/json;version=2")
      null
    }
  }

  // Registers a wrapped response consumer together with the error consumer.
  fun setCallbacks(
    onResponseConsumer: Callback<RequestState>,
    onErrorConsumer: Callback<ApiError>
  ): SignOutRequest {
    super.enqueue2(Callback { response -> onResponseConsumer.accept(response) }, onErrorConsumer)
    return this
  }
}
