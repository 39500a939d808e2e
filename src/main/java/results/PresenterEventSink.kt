package results

import app.store.Event
import app.store.EventHandler
import app.store.EventSink

/**
 * Sends the events of an effect handler back to the presenter that asked for the effect.
 */
class PresenterEventSink(private val presenter: EventHandler) : EventSink {
    override fun onEvent(event: Event) {
        presenter.dispatch(event)
    }
}
