package fj

import androidx.fragment.app.Fragment
import app.mvi.Binder
import app.mvi.MviView
import app.store.Event
import app.store.EventHandler
import app.store.StorePresenter
import by.kirich1409.viewbindingdelegate.ViewBindingProperty

// The names the template screen uses for the shared MVI and binding pieces.

internal typealias TemplateCreatingState = TransferTemplateCreatingState

internal typealias FragmentBinding<T> = ViewBindingProperty<Fragment, T>

/** Sends an event from the view to the presenter it is bound to. */
internal fun <E> MviView<*, E>.notifyListener(event: E) = dispatch(event)

/** View to presenter: the events that the view sends. */
internal fun <S, E : Event> Binder.bindFirst(view: MviView<S, E>, presenter: EventHandler) = bindEvents(view, presenter)

/** Presenter to view: its states and events. */
internal fun <S, E> Binder.bindSecond(presenter: StorePresenter, view: MviView<S, E>) = bind(presenter, view)

internal fun Binder.release() = stop()

/**
 * Sets the store up for a new screen: as the other screens start theirs (dispose() on create, reset() on
 * destroy), this runs the effect handler's release(), which makes the scope its requests run in.
 */
internal fun StorePresenter.initialize() = dispose()
