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
}
