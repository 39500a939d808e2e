package api.errors

import app.account.info.JsonObject2

/**
 * [RequestState] with [payload]
 */
class RequestPayload(
  val payload: JsonObject2
) : RequestState()
