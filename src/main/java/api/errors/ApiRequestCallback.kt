package api.errors

import app.services.ServiceLocator
import xm.f_2
import xm.g0_2

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Connects [ApiRequest] to its success and error callbacks.
 */
class ApiRequestCallback(
	val owner: ApiRequest,
	val errorCallback: a3.a_2<ApiError>,
	val successCallback: a3.a_2<RequestState>
) : xm.g_2 {

	/**
	 * Any status other than 429 or 526 reaches successCallback with its raw status, error codes
	 * included.
	 */
	override fun a(call: f_2, response: g0_2) {
		// Return the error or the response or state of the request
		when (response.y) {
			429 -> {
				owner.dispatchError(RateLimitError(), errorCallback)
			}
			526 -> {
				owner.dispatchError(ApiError(), errorCallback)
			}
			else -> {
				// Dispatch the response of the request
				val body = response.B

				// The body is closed right after successCallback returns, so it must be read
				// before then.
				val requestState = RequestState()
				requestState.status = response.y
				requestState.body = body

				// We are connected, since a response came in
				ServiceLocator.networkConnectivityManager!!.isConnected = true

				// Return response
				successCallback.b(requestState)

				// Clean up request
				if (body != null) body.close()
			}
		}
	}

	/**
	 * Same mapping as execute: unknown host and timeout become typed errors that also mark the
	 * network down.
	 */
	override fun b(call: f_2, e: IOException) {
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
