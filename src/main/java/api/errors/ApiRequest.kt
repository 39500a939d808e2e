package api.errors

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

import app.callback.Callback
import app.realm.readBlocking
import app.services.ServiceLocator
import com.jaredrummler.android.device.DeviceName
import okhttp3.Call
import okhttp3.Request
import okio.ByteString.Companion.encodeUtf8

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

/**
 * Abstract base class for web requests.  Subclasses may override [decorateRequest].
 */
abstract class ApiRequest {

	@JvmField
	var authorizationToken: String? = null

	/** The stored base URL, which buildRequest reads into authorizationToken. */
	val baseUrl: String?
		get() = authorizationToken

	/**
	 * @return call for request, or null if the request could not be prepared.  Error is dispatched.
	 */
	fun newCall(errorCallback: Callback<ApiError>): Call? {
		// The assertion throws if okHttpManager is unset; only a null client becomes
		// NoSessionError.
		val httpClient = ServiceLocator.okHttpManager!!.client

		// Ensure we have a session
		if (httpClient == null) {
			this.dispatchError(NoSessionError(), errorCallback)
			return null
		}

		// Build request
		val requestBuilder = Request.Builder()
		// A non-null result means the request is incomplete, so no call is created.
		val buildError = buildRequest(requestBuilder)
		if (buildError != null) {
			dispatchError(buildError, errorCallback)
			return null
		}
		val request = requestBuilder.build()

		// Get call
		val call = try {
			// An IllegalStateException here becomes a generic ApiError, and null is returned.
			httpClient.newCall(request)
		} catch (e: IllegalStateException) {
			dispatchError(ApiError(), errorCallback)
			return null
		}

		// Return call
		return call
	}

	/**
	 * Every branch invokes the callback exactly once; only host and timeout errors first clear
	 * isConnected.
	 */
	fun dispatchError(error: ApiError, errorCallback: Callback<ApiError>) {
		when (error) {
			is UnknownHostError -> {
				ServiceLocator.networkConnectivityManager!!.setConnected(false)
				errorCallback.accept(error)
			}
			is SocketTimeoutError -> {
				ServiceLocator.networkConnectivityManager!!.setConnected(false)
				errorCallback.accept(error)
			}
			is CanceledError -> {
				errorCallback.accept(error)
			}
			else -> {
				errorCallback.accept(error)
			}
		}
	}

	open fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
		return null
	}

	open fun buildRequest(requestBuilder: Request.Builder): ApiError? {
		return readBlocking { realm ->

			// Get the stored authorization data
			val reader = ServiceLocator.authorizationDataRepository!!.createReader(realm)
			val authorizationData = reader.findAuthorizationData()
			if (authorizationData == null) {
				return@readBlocking MissingDeviceError()
			} else {
				authorizationToken = authorizationData.number

				// An empty or null token is treated the same as having no stored record.
				if (authorizationToken.isNullOrEmpty()) {
					return@readBlocking MissingDeviceError()
				}
			}

			// Get preferred language
			var language = Locale.getDefault().language
			// Falls back to "en" when the default locale has no language.
			if (language.isEmpty()) {
				language = "en"
			}

			// Get deviceId
			val deviceId = ServiceLocator.deviceManager!!.deviceId
			ServiceLocator.deviceManager!!

			// Device model
			val deviceCode = Build.DEVICE
			val modelCode = Build.MODEL
			// Capitalizes the first letter at the start and after each whitespace, e.g. "tab 2b"
			// becomes "Tab 2B".
			val model: String = if (TextUtils.isEmpty(modelCode)) {
				modelCode
			} else {
				modelCode.toCharArray().run {
					val sb = StringBuilder()
					var capNext = true
					for (c in this) {
						if (capNext && Character.isLetter(c)) {
							sb.append(Character.toUpperCase(c))
							capNext = false
						} else {
							if (Character.isWhitespace(c)) {
								capNext = true
							}
							sb.append(c)
						}
					}
					sb.toString()
				}
			}

			// Revise device data with auto-detected models data, if available
			var app: Context? = null
			// Tries ActivityThread, then AppGlobals, by reflection; if both throw, a
			// RuntimeException ends the request.
			if (app == null) {
				try {
					app = Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null) as Application?
				} catch (e: Exception) {
					try {
						app = Class.forName("android.app.AppGlobals")
							.getMethod("getInitialApplication").invoke(null) as Application?
					} catch (e: Exception) {
						throw RuntimeException("DeviceName must be initialized before usage.")
					}
				}
			}
			// Looks the name up in the library's cache and database; falls back to the build values.
			// One lookup at a time: on first use the library creates its database file empty and then copies its
			// asset into it, and a request built meanwhile on another thread would find no devices table.
			val deviceName = synchronized(DeviceName::class.java) { DeviceName.getDeviceInfo(app!!, deviceCode, modelCode) }

			// Prefer the market name over the model name
			val marketName = deviceName.marketName
			// The market name is preferred; the model string is used only when it is null.
			val encodedModelName = (if (marketName != null) {
				marketName.encodeUtf8()
			} else {
				model.encodeUtf8()
			}).base64()

			// Add headers
			requestBuilder.header("Accept-Language", language)
			requestBuilder.header("User-Agent", "Android|$deviceId")
			requestBuilder.header("X-AppVersion", "10303012")
			requestBuilder.header("X-DeviceModel-Base64", encodedModelName)

			// Runs after the base headers are set, so subclasses can add to them.
			decorateRequest(requestBuilder)
		}
	}

	// Asynchronous network request with responses sent to callback
	open fun enqueue(
		successCallback: Callback<RequestState>,
		errorCallback: Callback<ApiError>
	): ApiRequest {

		val call = newCall(errorCallback)

		if (call != null) {
			// Initiate request
			val requestCallback = ApiRequestCallback(
				owner = this,
				errorCallback = errorCallback,
				successCallback = successCallback
			)
			// A second enqueue of the same call throws "Already Executed".
			call.enqueue(requestCallback)
		}

		return this
	}

	// Synchronous network request with responses sent to callback
	fun execute(
		successCallback: Callback<RequestState>,
		errorCallback: Callback<ApiError>
	): ApiRequest {

		val call = newCall(errorCallback)

		if (call != null) {
			try {
				val response = call.execute()
				// Only 429 and 526 become errors; every other status, including other error codes,
				// reaches the success callback.
				when (response.code) {
					429 -> {
						response.close()
						dispatchError(RateLimitError(), errorCallback)
					}
					526 -> {
						response.close()
						dispatchError(ApiError(), errorCallback)
					}
					else -> {
						// Dispatch the response of the request
						val body = response.body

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
			} catch (e: IOException) {
				// Unknown host and timeout become typed errors that mark the network down; any
				// other IOException becomes a generic ApiError.
				e.printStackTrace();
				if (e is UnknownHostException) {
					dispatchError(UnknownHostError(), errorCallback)
				} else if (e is SocketTimeoutException) {
					dispatchError(SocketTimeoutError(), errorCallback)
				} else {
					dispatchError(ApiError(), errorCallback)
				}
			}
		}

		return this
	}
}
