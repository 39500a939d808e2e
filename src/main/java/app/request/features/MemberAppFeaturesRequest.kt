package app.request.features

import a3.a_2
import aboutme.request.NullSafeConcat
import aboutme.request.PairFactory
import api.errors.ApiError
import api.errors.AuthorizedRequest
import api.errors.RequestState
import api.errors.ResponseHandler
import app.body.BytesRequestBody
import be.j_2
import xm.c0_2
import xm.w_2

class MemberAppFeaturesRequest : AuthorizedRequest() {

    /**
     * Rebuilt on each read: app_features holds activation_dialog and push_confirmation, both "1".
     */
    private val featuresData: j_2
          get() {
        val appFeatures = j_2().apply {
            o("activation_dialog", "1")
            o("push_confirmation", "1")
        }
        return j_2().apply { a["app_features"] = appFeatures
        }
    }

    override fun decorateRequest(requestBuilder: c0_2.a_2): ApiError? {
        val urlString = NullSafeConcat.concat(authorizationToken, "member_api/app_features", "\$this\$toHttpUrlOrNull")
        // An unparsable URL becomes null and the request fails with ApiError before any header or
        // body is set.
        val baseUrl = try {
            w_2.a_2().apply { f(null, urlString) }.c()
        } catch (e: IllegalArgumentException) {
            null
        } ?: return ApiError()

        val body = BytesRequestBody.TextBodyBuilder()
            .setText(featuresData)
            .build()

        with(requestBuilder) {
            g(baseUrl)
            c("Accept", "application/json;version=1")
            d("PUT", body)
        }

        // null means the builder was decorated without error.
        return null
    }

    override fun enqueue2(
        onResponseConsumer: a_2<*>,
        onErrorConsumer: a_2<*>,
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
        onResponseConsumer: a_2<RequestState>,
        onError: a_2<ApiError>,
    ): MemberAppFeaturesRequest {
        // onError is passed both inside the handler and as the separate error consumer.
        super.enqueue2(ResponseHandler(onError, onResponseConsumer, 5), onError)
        return this
    }
}
