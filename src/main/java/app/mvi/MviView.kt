package app.mvi

import android.view.View

/**
 * The view side of a presenter: a Binder brings it the presenter's states and events, and carries
 * the events that dispatch sends to the presenter. Nothing is rendered while provideView is null.
 */
abstract class MviView<S, E> {
    private var eventListener: ((E) -> Unit)? = null

    abstract fun provideView(): View?

    open fun render(view: View, state: S) = Unit

    open fun handleEvent(view: View, event: E) = Unit

    fun setEventListener(listener: ((E) -> Unit)?) {
        eventListener = listener
    }

    fun dispatch(event: E) {
        eventListener?.invoke(event)
    }

    /** Renders state into the current view; does nothing while there is none. */
    fun update(state: S) {
        provideView()?.let { render(it, state) }
    }
}
