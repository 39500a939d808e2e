package api.errors

import app.callback.Callback
import app.services.ServiceLocator
import okhttp3.Call
import okhttp3.Response

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Connects [ApiRequest] to its success and error callbacks.
 */
class ApiRequestCallback(
	val owner: ApiRequest,
	val errorCallback: Callback<ApiError>,
	val successCallback: Callback<RequestState>
) : okhttp3.Callback {

	/**
	 * Any status other than 429 or 526 reaches successCallback with its raw status, error codes
	 * included.
	 */
	override fun onResponse(call: Call, response: Response) {
		// Return the error or the response or state of the request
		when (response.code) {
			429 -> {
				response.close()
				owner.dispatchError(RateLimitError(), errorCallback)
			}
			526 -> {
				response.close()
				owner.dispatchError(ApiError(), errorCallback)
			}
			else -> {
				// Dispatch the response of the request
				val body = response.body

				// The body is closed right after successCallback returns, so it must be read
				// before then.
				val requestState = RequestState()
				requestState.status = response.code
				requestState.body = body

				// We are connected, since a response came in
				ServiceLocator.networkConnectivityManager!!.setConnected(true)

				// Return response
				successCallback.accept(requestState)

				// Clean up request
				if (body != null) body.close()
			}
		}
	}

	/**
	 * Same mapping as execute: unknown host and timeout become typed errors that also mark the
	 * network down.
	 */
	override fun onFailure(call: Call, e: IOException) {
		e.printStackTrace()
		if (e is UnknownHostException) {
			owner.dispatchError(UnknownHostError(), errorCallback)
		} else if (e is SocketTimeoutException) {
			owner.dispatchError(SocketTimeoutError(), errorCallback)
		} else {
			owner.dispatchError(ApiError(), errorCallback)
		}
	}
}
