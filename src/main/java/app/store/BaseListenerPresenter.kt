/*
 * Base presenter with empty lifecycle hooks and one replaceable event listener that notifyListener
 * calls on the StoreHolder dispatcher.
 */
package app.store

abstract class BaseListenerPresenter :
    Presenter,
    FullPresenter {
    private var eventListener: ((Event) -> Unit)? = null

    override fun start() {
        /* no-op base */
    }

    override fun pause() {
        /* no-op base */
    }

    override fun resume() {
        /* no-op base */
    }

    override fun stop() {
        /* no-op base */
    }

    override fun setEventListener(listener: (Event) -> Unit) {
        eventListener = listener
    }

    fun notifyListener(event: Event) {
        // Fails if StoreHolder.dispatcher is unset; with no listener set, the posted task does
        // nothing.
        StoreHolder.dispatcher!!.execute { eventListener?.invoke(event) }
    }
}
