/*
 * Builds an authorized PUT that sends a fixed app_features JSON object to member_api/app_features.
 * decorateRequest builds the URL string with NullSafeConcat.concat from authorizationToken and the
 * path, then puts the URL, an Accept header and the JSON body on the builder. It returns null on
 * success or an empty ApiError when the URL cannot be parsed. enqueue2 and withCallbacks both pass
 * a combined handler and the error callback to the base enqueue2 and return this for chaining.
 */
package app.request.features

import app.callback.Callback
import aboutme.request.NullSafeConcat
import aboutme.request.PairFactory
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.body.BytesRequestBody
import com.google.gson.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class MemberAppFeaturesRequest : AuthorizedRequest() {

    private val featuresData: JsonObject
          get() {
        // Rebuilt on every read as
        // {"app_features":{"activation_dialog":"1","push_confirmation":"1"}}, with the values as
        // strings.
        val appFeatures = JsonObject().apply {
            addProperty("activation_dialog", "1")
            addProperty("push_confirmation", "1")
        }
        return JsonObject().apply { add("app_features", appFeatures)
        }
    }

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/app_features", "\$this\$toHttpUrlOrNull")
        // toHttpUrl throws IllegalArgumentException on a malformed string. The catch maps that to
        // null, and the elvis then returns an ApiError without touching the builder.
        val baseUrl = try {
            urlString.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return ApiError()

        val body = BytesRequestBody.TextBodyBuilder()
            .setText(featuresData)
            .build()

        with(requestBuilder) {
            url(baseUrl)
            header("Accept", "application/json;version=1")
            method("PUT", body)
        }

        return null
    }

    override fun enqueue2(
        onResponseConsumer: Callback<RequestState>,
        onErrorConsumer: Callback<ApiError>,
    ): AuthorizedRequest {
        super.enqueue2(
            PairFactory.create(
                onResponseConsumer,
                "onResponseConsumer",
                onErrorConsumer,
                "onErrorConsumer",
                onErrorConsumer,
                onResponseConsumer,
                5,
            ),
            onErrorConsumer,
        )

        return this
    }

    fun withCallbacks(
        onResponseConsumer: Callback<RequestState>,
        onError: Callback<ApiError>,
    ): MemberAppFeaturesRequest {
        // Wraps the two callbacks in a ResponseHandler instead of going through PairFactory. Both
        // paths end in super.enqueue2.
        super.enqueue2(ResponseHandler(onError, onResponseConsumer, 5), onError)
        return this
    }
}
