package api

import api.errors.ApiError
import api.errors.ApiRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * A small request that tells whether the server can be reached; ApiRequest marks the connection up
 * when any reply comes back and down on a host or timeout error.
 */
class PingRequest : ApiRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val httpUrl = "${authorizationToken}member_api/ping".toHttpUrlOrNull() ?: return ApiError()
        requestBuilder
            .url(httpUrl)
            .addHeader("Accept", "application/json;version=2")
        return null
    }
}
