package api.errors

import okhttp3.ResponseBody

open class RequestState {
  /**
   * Zero and null until a response fills them in.
   */
  var status = 0
  var body: ResponseBody? = null
}
