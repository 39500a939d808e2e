/*
 * Builds an authorized GET for the rates JSON and hands responses to RatesResponseHandler, which
 * feeds the caller's callbacks.
 */
package api.rates

import app.callback.Callback
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class RatesRequest : AuthorizedRequest() {

     override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
          super.decorateRequest(requestBuilder)

          // The URL is the authorizationToken string with the path appended; if that does not
          // parse as an HTTP URL, an ApiError is returned and no URL is set.
          val httpUrl = "${authorizationToken}public/mc_rates.json".toHttpUrlOrNull()
          if (httpUrl == null) {
               return ApiError()
          }
          requestBuilder
               .url(httpUrl)
               .addHeader("Accept", "application/json")
          return null
     }

     override fun enqueue(
          onResponseConsumer: Callback<RequestState>,
          onErrorConsumer: Callback<ApiError>
     ): AuthorizedRequest {
          // Only the success path is wrapped; errors go straight to onErrorConsumer.
          super.enqueue(RatesResponseHandler(onResponseConsumer, onErrorConsumer), onErrorConsumer)
          return this
     }
}
