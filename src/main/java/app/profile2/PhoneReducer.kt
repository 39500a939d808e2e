/*
 * Changes the PhoneVerificationState in place and emits it after every event. A phone update leads
 * to a retry, which raises progressBar and emits NavigateEffect. The reply or the error lowers
 * progressBar again.
 */
package app.profile2

import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink

class PhoneReducer : Reducer {
  override fun init() {
    // do nothing
  }

  override fun reduce(
    event: Event,
    state: CopyableState,
    sink: ResultSink
  ) {
    when (event) {
      is PhoneEvent.PhoneUpdate -> {
        (state as PhoneVerificationState).phone = event.phone
        sink.emitState(state)
        sink.emitEvent(PhoneEvent.RetryEvent, false)
      }

      is PhoneEvent.RetryEvent -> {
        (state as PhoneVerificationState).progressBar += 1
        sink.emitState(state)
        sink.emitEffect(PhoneEffect.NavigateEffect)
      }

      is PhoneEvent.Update -> {
        (state as PhoneVerificationState).code = event.code
        state.phone = event.phone
        state.timestampResendCode = event.timestampResendCode
        // This matches the increment in RetryEvent. One retry followed by one reply takes
        // progressBar from 0 to 1 and back to 0.
        state.progressBar -= 1
        sink.emitState(state)
      }

      is PhoneEvent.Error -> {
        (state as PhoneVerificationState).progressBar -= 1
        state.error = event.error
        sink.emitState(state)
      }
    }
  }

  override fun dispose() {
    // do nothing
  }
}
