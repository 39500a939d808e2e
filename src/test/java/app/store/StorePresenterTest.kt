package app.store

import org.junit.Assert.assertEquals
import org.junit.Test

class StorePresenterTest {
    private data class Count(val value: Int) : CopyableState {
        override fun clone(): CopyableState = copy()
    }

    private object Add : Event
    private object Added : Event
    private object Saved : Event
    private object Save : Effect

    /** Add bumps the count without showing it, then asks for Added at once and for Save. */
    private class CountReducer : Reducer {
        override fun reduce(event: Event, state: CopyableState, results: ResultSink) {
            val count = state as Count
            when (event) {
                Add -> {
                    results.emitState(Count(count.value + 1), sticky = false)
                    results.emitEvent(Added)
                    results.emitEffect(Save)
                }
                Added -> results.emitState(Count(count.value * 10))
                Saved -> results.emitEvent(Saved, sticky = true)
            }
        }

        override fun dispose() = Unit

        override fun init() = Unit
    }

    private class SaveHandler : StoreHandle {
        override fun sendEffect(effect: Effect, sink: EventSink) = sink.onEvent(Saved)

        override fun release() = Unit

        override fun initialize() = Unit
    }

    private class CountPresenter : StorePresenter(Count(1), SaveHandler(), CountReducer())

    @Test
    fun emissionsReachStateListenerEventListenerAndEffectHandlerInOrder() {
        StoreHolder.dispatcher = object : TaskRunner {
            override fun schedule(task: () -> Unit) = task()
            override fun execute(task: () -> Unit) = task()
        }
        val states = mutableListOf<CopyableState>()
        val events = mutableListOf<Event>()
        val presenter = CountPresenter()
        presenter.stateListener = { states.add(it) }
        presenter.setEventListener { events.add(it) }

        presenter.dispatch(Add)

        // The non-sticky 2 is kept but not shown; Added is reduced at once into 20, which is shown.
        assertEquals(listOf(Count(20)), states)
        // The effect's Saved comes back through the presenter and is then pushed to the view.
        assertEquals(listOf<Event>(Saved), events)
    }
}
