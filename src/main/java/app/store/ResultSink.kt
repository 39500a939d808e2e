/*
 * Collects reducer output; events default to non-sticky and states to sticky, which StorePresenter
 * uses to route each emission.
 */
package app.store

interface ResultSink {
    fun emitEvent(event: Event, sticky: Boolean = false)

    fun emitEffect(effect: Effect)

    fun emitState(state: CopyableState, sticky: Boolean = true)
}
