package app.verification2

import api.errors.ApiError
import api.errors.RequestState
import api.errors.StringError
import app.callback.Callback
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Answer of a confirmation request (kind 1, the web-operation confirmation by push): 200 goes to
 * onResponse; any other status goes to onError as the server's "message_error" or "error" text,
 * or as a plain ApiError when the body carries neither.
 */
class ResponseHandler(
    private val onResponse: Callback<RequestState>,
    private val onError: Callback<ApiError>,
    private val kind: Int
) : Callback<RequestState> {
    override fun accept(t: RequestState) {
        if (t.status == 200) return onResponse.accept(t)
        val json = try {
            JsonParser.parseString(t.body?.string() ?: "") as? JsonObject
        } catch (e: RuntimeException) {
            null
        }
        val message = listOf("message_error", "error")
            .firstNotNullOfOrNull { key -> json?.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
        onError.accept(if (message != null) StringError(message) else ApiError())
    }
}
