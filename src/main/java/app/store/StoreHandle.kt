/*
 * Runs effects and reports events back through an EventSink; StorePresenter calls initialize on
 * reset and release on dispose.
 */
package app.store

interface StoreHandle {
    fun sendEffect(effect: Effect, sink: EventSink)
    fun release()
    fun initialize()
}
