/*
 * For each NavigateEffect it enqueues a SendPhoneCodeRequest, and ResultDispatcher returns the
 * reply (with 22) or the failure (with 23) to the event sink. The handler keeps no state.
 */
package app.profile2

import currencyconverter.ResultDispatcher
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.verification2.SendPhoneCodeRequest

class PhoneEffectHandler : StoreHandle {
  override fun initialize() {
    // do nothing
  }

  override fun sendEffect(
    effect: Effect,
    sink: EventSink
  ) {
    // The cast throws for any effect that is not a PhoneEffect.
    when (effect as PhoneEffect) {
      is PhoneEffect.NavigateEffect -> SendPhoneCodeRequest().enqueue(
        onResponseConsumer = ResultDispatcher(sink, 22),
        onErrorConsumer = ResultDispatcher(sink, 23)
      )
    }
  }

  override fun release() {
    // do nothing
  }
}
