/*
 * Inputs to PhoneReducer: a typed phone number, a retry, the code reply with its resend time, and
 * a request error.
 */
package app.profile2

import api.errors.ApiError
import app.store.Event

sealed class PhoneEvent : Event {
  data class PhoneUpdate(val phone: String) : PhoneEvent()
  object RetryEvent : PhoneEvent()
  data class Update(val code: String?, val phone: String?, val timestampResendCode: Long?) : PhoneEvent()
  data class Error(val error: ApiError) : PhoneEvent()
}
