package results

import app.store.CopyableState
import app.store.Effect
import app.store.Event
import app.store.ResultSink

/**
 * Collects what one reduce call emits: events and effects in order, and the last state only.
 */
class ResultCollector : ResultSink {
    val emissions = mutableListOf<Emission>()

    var stateEmission: Emission.StateEmission? = null

    override fun emitEvent(event: Event, sticky: Boolean) {
        emissions.add(Emission.EventEmission(event, sticky))
    }

    override fun emitEffect(effect: Effect) {
        emissions.add(Emission.EffectEmission(effect))
    }

    override fun emitState(state: CopyableState, sticky: Boolean) {
        stateEmission = Emission.StateEmission(state, sticky)
    }
}
