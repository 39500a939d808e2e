/*
 * Runs the converter's Load effect. After a delay it sends Loading and starts a rates request, and
 * ResultDispatcher kinds 0 and 1 carry its success and failure back to the event sink.
 */
package currencyconverter

import api.rates.RatesRequest
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CurrencyConverterEffectHandler : StoreHandle {
    private val scope: CoroutineScope

    /**
     * Holds the most recent load coroutine, which each new Load replaces.
     */
    private var job: Job? = null

    init {
        scope = CoroutineScope(Dispatchers.Main)
    }

    override fun initialize() {
        scope.cancel(null)
    }

    override fun release() {
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {
        if (effect is CurrencyConverterEffect.Load) {
            // A pending load is cancelled so that only the latest one runs.
            job?.cancel(null)
            job = scope.launch(Dispatchers.Main) {
                // A half-second wait comes before Loading, and cancelling the job during it drops
                // that load entirely.
                delay(500)
                sink.onEvent(CurrencyConverterEvent.Loading)
                val request = RatesRequest()
                request.enqueue(ResultDispatcher(sink, 0), ResultDispatcher(sink, 1))
            }
        }
    }
}
