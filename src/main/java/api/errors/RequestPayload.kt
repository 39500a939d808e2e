package api.errors

import com.google.gson.JsonObject

/**
 * [RequestState] with [payload]
 */
class RequestPayload(
  val payload: JsonObject
) : RequestState()
