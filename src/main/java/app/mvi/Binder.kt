package app.mvi

import app.store.CopyableState
import app.store.Event
import app.store.EventHandler
import app.store.StorePresenter

/**
 * Joins a presenter and its MviView in both directions. Nothing passes before start or after stop.
 */
class Binder {
    private var started = false

    /** Presenter to view: each state is rendered, each event handled, into the current view. */
    @Suppress("UNCHECKED_CAST")
    fun <S, E> bind(presenter: StorePresenter, view: MviView<S, E>) {
        presenter.stateListener = { state: CopyableState ->
            if (started) view.provideView()?.let { view.render(it, state as S) }
        }
        presenter.setEventListener { event: Event ->
            if (started) view.provideView()?.let { view.handleEvent(it, event as E) }
        }
    }

    /** View to presenter: the events that the view dispatches. */
    fun <S, E : Event> bindEvents(view: MviView<S, E>, presenter: EventHandler) {
        view.setEventListener { event -> if (started) presenter.dispatch(event) }
    }

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }
}
