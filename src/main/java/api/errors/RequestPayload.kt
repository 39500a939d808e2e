package api.errors

import com.google.gson.JsonObject

/**
 * [RequestState] with [payload]
 */
class RequestPayload(
  @JvmField
  val payload: JsonObject
) : RequestState()
