package app.mvi

import android.os.Handler
import android.os.Looper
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

    /** A state that came while there was no view yet, kept for it. */
    private var pending: S? = null

    /**
     * Renders state into the current view. A state that comes before the view (a child widget whose
     * add is still queued) is rendered once the queued work has run, unless a newer one came first.
     */
    fun update(state: S) {
        val view = provideView()
        pending = if (view == null) state else null
        if (view != null) render(view, state)
        else Handler(Looper.getMainLooper()).post {
            if (pending === state) provideView()?.let { pending = null; render(it, state) }
        }
    }
}
