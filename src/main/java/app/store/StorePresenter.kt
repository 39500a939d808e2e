/*
 * Runs a store loop on the StoreHolder dispatcher: each dispatched event is reduced against a
 * clone of the held state, and the collected output then replaces that state, reaches the two
 * listeners, re-enters reduction or goes to the store as an effect. The reducer and store are set
 * up by reset and torn down by dispose.
 */
package app.store

import results.Emission
import results.PresenterEventSink
import results.ResultCollector

@Suppress("TooManyFunctions")
abstract class StorePresenter(
    protected var state: CopyableState,
    private var store: StoreHandle,
    private var reducer: Reducer
) : Presenter,
    FullPresenter {

    private var eventListener: ((Event) -> Unit)? = null
    var stateListener: ((CopyableState) -> Unit)? = null

    override fun start() {/* base no-op */
    }

    override fun stop() {/* base no-op */
    }

    override fun dispatch(event: Event) {
        StoreHolder.dispatcher!!.execute { process(event) }
    }

    override fun pause() {
        /* base no-op */
    }

    override fun resume() {
        /* base no-op */
    }

    override fun setEventListener(listener: (Event) -> Unit) {
        eventListener = listener
    }

    fun snapshotState(): CopyableState = state.clone()

    fun dispose() {
        reducer.dispose()
        store.release()
    }

    fun reset() {
        store.initialize()
        reducer.init()

        // Drop UI wiring
        eventListener = null
        stateListener = null
    }

    private fun process(event: Event) {
        val result = ResultCollector()
        // The reducer gets a copy, so only an emitted state can change the held one.
        reducer.reduce(event, snapshotState(), result)

        result.stateEmission?.let { emission ->
            state = emission.state.clone()
            if (emission.sticky) {
                // The snapshot is taken now, so the listener sees this state even if later
                // emissions replace it.
                val snapshot = snapshotState()
                StoreHolder.dispatcher!!.execute { stateListener?.invoke(snapshot) }
            }
        }

        result.emissions.forEach { emission ->
            when (emission) {
                is Emission.EventEmission ->
                    if (emission.sticky) {
                        StoreHolder.dispatcher!!.execute { eventListener?.invoke(emission.event) }
                    } else {
                        // Non-sticky events are reduced right away, before the remaining emissions
                        // of this result are handled.
                        process(emission.event)
                    }

                is Emission.EffectEmission ->
                    StoreHolder.dispatcher!!.execute { store.sendEffect(emission.effect, PresenterEventSink(this)) }

                else -> Unit
            }
        }
    }
}
