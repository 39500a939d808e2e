/*
 * Turns an event and a state snapshot into output on a ResultSink; StorePresenter calls init on
 * reset and dispose on dispose.
 */
package app.store

interface Reducer {
    fun reduce(event: Event, state: CopyableState, results: ResultSink)

    fun dispose()

    fun init()
}
