/*
 * Accepts store effects but acts on none; each is cast to PinAuthenticationEffect, so any other
 * effect type throws ClassCastException.
 */
package app.ui.click

import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle

class PinAuthenticationEffectHandler : StoreHandle {
    override fun initialize() = Unit

    override fun sendEffect(effect: Effect, sink: EventSink) {
        when (effect as PinAuthenticationEffect) {
            else -> {}
        }
    }

    override fun release() = Unit
}
