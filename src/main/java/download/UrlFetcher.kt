package download

import api.errors.ApiError
import api.errors.ApiRequest
import api.errors.RequestState
import app.callback.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Downloads a document by a GET of its full URL; the reply, body included, goes to the first
 * callback and a failed call to the second.
 */
class UrlFetcher(private val url: String) : ApiRequest() {
    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        requestBuilder.url(url.toHttpUrlOrNull() ?: return ApiError())
        return null
    }

    fun fetch(onResponse: Callback<RequestState>, onError: Callback<ApiError>) {
        enqueue(onResponse, onError)
    }
}
