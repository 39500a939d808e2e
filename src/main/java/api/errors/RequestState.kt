package api.errors

import okhttp3.ResponseBody

open class RequestState {
  /**
   * Zero and null until a response fills them in.
   */
  @JvmField
  var status = 0
  @JvmField
  var body: ResponseBody? = null

  /** A reply parsed as a success; ResponseHandler hands result to the response consumer. */
  class Completed(@JvmField val result: RequestState) : RequestState()

  /** A reply parsed as a failure; ResponseHandler hands error to the error consumer. */
  class Error(@JvmField val error: ApiError) : RequestState()
}
