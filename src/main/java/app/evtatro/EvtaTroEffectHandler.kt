/*
 * Turns EvtaTro effects into background work on an IO scope. A fee or init-transfer effect
 * launches a coroutine that waits 750 ms, posts EvtaTroEvent.Confirm to the sink, then starts a
 * request whose results return through that same sink. Each kind keeps its own job, which the next
 * effect of that kind cancels first.
 */
package app.evtatro

import app.remittance.api.SyroLioCreateRequest
import app.remittance.api.EvtaTroFeeRequest
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.transfer.ResponseCallback
import currencyconverter.ResultDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EvtaTroEffectHandler : StoreHandle {
    private val scope = CoroutineScope(Dispatchers.IO)
    private var feeJob: Job? = null
    private var initJob: Job? = null

    override fun initialize() {
        // Cancels running children but leaves the scope open, so later effects can still launch.
        scope.coroutineContext.cancelChildren()
    }

    override fun release() {
        scope.coroutineContext.cancelChildren()
    }

    override fun sendEffect(effect: Effect, eventSink: EventSink) {
        // Throws ClassCastException for any other Effect type.
        effect as EvtaTroEffect
        when (effect) {
            is EvtaTroEffect.Dismiss -> {
                // Only the pending fee job is cancelled; initJob keeps running.
                feeJob?.cancel(null)
                feeJob = null
            }
            is EvtaTroEffect.RequestFee -> {
                // This acts as a debounce: RequestFee sent at 0 ms and again at 500 ms cancels the
                // first during its delay, so one request goes out at 1250 ms.
                feeJob?.cancel(null)
                feeJob = scope.launch(Dispatchers.IO) {
                    delay(750)
                    eventSink.onEvent(EvtaTroEvent.Confirm)
                    EvtaTroFeeRequest(effect.accountID, effect.amountFrom, effect.amountToCurrency)
                            .withCallbacks(ResultDispatcher(eventSink, 15), ResultDispatcher(eventSink, 16))
                }
            }
            is EvtaTroEffect.RequestInitTransfer -> {
                initJob?.cancel(null)
                initJob = scope.launch(Dispatchers.IO) {
                    delay(750)
                    eventSink.onEvent(EvtaTroEvent.Confirm)
                    SyroLioCreateRequest()
                            .withCallbacks(ResponseCallback(eventSink, effect, 1), ResultDispatcher(eventSink, 17))
                }
            }
        }
    }
}
