package results

import app.store.CopyableState
import app.store.Effect
import app.store.Event

/**
 * One result of a reduce call, in the order the reducer emitted it.
 */
sealed class Emission {
    class EventEmission(val event: Event, val sticky: Boolean) : Emission()

    class EffectEmission(val effect: Effect) : Emission()

    class StateEmission(val state: CopyableState, val sticky: Boolean) : Emission()
}
