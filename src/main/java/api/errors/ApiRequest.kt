package api.errors

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

import app.database.readBlocking
import app.services.ServiceLocator
import xm.c0_2
import xm.f_2

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

/**
 * Abstract base class for web requests.  Subclasses may override [decorateRequest].
 */
abstract class ApiRequest {

	var authorizationToken: String? = null

	/**
	 * @return call for request, or null if the request could not be prepared.  Error is dispatched.
	 */
	fun newCall(errorCallback: a3.a_2<ApiError>): f_2? {
		// The assertion throws if okHttpManager is unset; only a null client becomes
		// NoSessionError.
		val httpClient = ServiceLocator.okHttpManager!!.client

		// Ensure we have a session
		if (httpClient == null) {
			this.dispatchError(NoSessionError(), errorCallback)
			return null
		}

		// Build request
		val requestBuilder = c0_2.a_2()
		// A non-null result means the request is incomplete, so no call is created.
		val buildError = buildRequest(requestBuilder)
		if (buildError != null) {
			dispatchError(buildError, errorCallback)
			return null
		}
		val request = requestBuilder.a()

		// Get call
		val call = try {
			// An IllegalStateException here becomes a generic ApiError, and null is returned.
			bn.d_2(httpClient, request, false)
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
	fun dispatchError(error: ApiError, errorCallback: a3.a_2<ApiError>) {
		when (error) {
			is UnknownHostError -> {
				ServiceLocator.networkConnectivityManager!!.isConnected = false
				errorCallback.b(error)
			}
			is SocketTimeoutError -> {
				ServiceLocator.networkConnectivityManager!!.isConnected = false
				errorCallback.b(error)
			}
			is CanceledError -> {
				errorCallback.b(error)
			}
			else -> {
				errorCallback.b(error)
			}
		}
	}

	open fun decorateRequest(requestBuilder: c0_2.a_2): ApiError? {
		return null
	}

	open fun buildRequest(requestBuilder: c0_2.a_2): ApiError? {
		return readBlocking { scope ->

			// Get the stored authorization data
			val reader = ServiceLocator.authorizationDataRepository!!.createReader(scope.database)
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
			val deviceId = ServiceLocator.deviceManager!!.getDeviceId()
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
			var app: Context? = je.b_2.a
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
			val prefs = app!!.getSharedPreferences("device_names", Context.MODE_PRIVATE)
			// Cache key joins device and model, e.g. "dev:mod".
			val prefsKey = String.format("%s:%s", deviceCode, modelCode)
			val prefsString = prefs.getString(prefsKey, null)
			var deviceName: je.b_2.b_3? = null
			// Malformed cached JSON is logged and ignored, falling through to a fresh lookup.
			if (prefsString != null) {
				try {
					deviceName = je.b_2.b_3(JSONObject(prefsString))
				} catch (e: JSONException) {
					e.printStackTrace()
				}
			}

			if (deviceName == null) {
				try {
					// The lookup is closed by use; a result is cached so later requests skip it,
					// and failures are only logged.
					je.a_2(app).use { lookup ->
						val loadedName = lookup.e(deviceCode, modelCode)
						if (loadedName != null) {
							val data = JSONObject()
							data.put("manufacturer", loadedName.a)
							data.put("codename", loadedName.c)
							data.put("model", loadedName.d)
							data.put("market_name", loadedName.b)
							prefs.edit()
								.putString(prefsKey, data.toString())
								.apply()
							deviceName = loadedName
						}
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			// Reached when neither the cache nor the lookup produced a name.
			if (deviceName == null) {
				deviceName = if (deviceCode == Build.DEVICE && Build.MODEL == modelCode) {
					je.b_2.b_3(
						Build.MANUFACTURER,
						deviceCode,
						deviceCode,
						modelCode
					)
				} else {
					je.b_2.b_3(null, null, deviceCode, modelCode)
				}
			}

			// Prefer the market name over the model name
			val marketName = deviceName!!.b
			// The market name is preferred; the model string is used only when it is null.
			val encodedModelName = (if (marketName != null) {
				jn.h_2.z.b(marketName)
			} else {
				jn.h_2.z.b(model)
			}).d()

			// Add headers
			requestBuilder.c("Accept-Language", language)
			requestBuilder.c("User-Agent", "Android|$deviceId")
			requestBuilder.c("X-AppVersion", "10303012")
			requestBuilder.c("X-DeviceModel-Base64", encodedModelName)

			// Runs after the base headers are set, so subclasses can add to them.
			decorateRequest(requestBuilder)
		}
	}

	// Asynchronous network request with responses sent to callback
	open fun enqueue(
		successCallback: a3.a_2<RequestState>,
		errorCallback: a3.a_2<ApiError>
	): ApiRequest {

		val call = newCall(errorCallback)

		if (call != null) {
			// Initiate request
			val requestCallback = ApiRequestCallback(
				owner = this,
				errorCallback = errorCallback,
				successCallback = successCallback
			)
			val realCall = call as bn.d_2
			// A second enqueue of the same call fails compareAndSet, and check throws "Already
			// Executed".
			check(realCall.y.compareAndSet(false, true)) { "Already Executed" }
			realCall.d()
			val dispatcher = realCall.K.v
			val asyncCall = realCall.a_2(requestCallback)
			// Queue the call, sharing the per-host call count of a queued or running call to the same host
			synchronized(dispatcher) {
				dispatcher.b.add(asyncCall)
				if (!realCall.M) {
					val host = asyncCall.a()
					var existing: bn.d_2.a_2? = null
					for (running in dispatcher.c) {
						if (running.a() == host) {
							existing = running
							break
						}
					}
					if (existing == null) {
						for (ready in dispatcher.b) {
							if (ready.a() == host) {
								existing = ready
								break
							}
						}
					}
					if (existing != null) {
						asyncCall.v = existing.v
					}
				}
			}
			// Called after the lock is released.
			dispatcher.c()
		}

		return this
	}

	// Synchronous network request with responses sent to callback
	fun execute(
		successCallback: a3.a_2<RequestState>,
		errorCallback: a3.a_2<ApiError>
	): ApiRequest {

		val call = newCall(errorCallback)

		if (call != null) {
			try {
				val response = (call as bn.d_2).f()
				// Only 429 and 526 become errors; every other status, including other error codes,
				// reaches the success callback.
				when (response.y) {
					429 -> {
						dispatchError(RateLimitError(), errorCallback)
					}
					526 -> {
						dispatchError(ApiError(), errorCallback)
					}
					else -> {
						// Dispatch the response of the request
						val body = response.B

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
