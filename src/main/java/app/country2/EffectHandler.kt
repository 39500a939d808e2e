/*
 * Effect handler for the country store, whose lifecycle hooks and sendEffect all do nothing.
 */
package app.country2

import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle

class EffectHandler : StoreHandle {
    override fun initialize() {
    }

    override fun release() {
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {

    }
}
