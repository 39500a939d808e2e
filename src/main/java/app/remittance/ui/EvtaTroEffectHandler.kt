/*
 * Turns transfer effects into delayed requests on an IO coroutine scope and sends their results
 * back through the given event sink. Fee requests and init-transfer requests each keep their own
 * job. A newer request of one kind cancels an older one of the same kind that is still waiting out
 * the delay. CancelEffect stops only the fee job.
 */
package app.remittance.ui

import app.fee.GccRemitFeeRequest
import app.fee.GccRemitNewRequest
import app.payout.SerializationHelper
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.util.createScope
import currencyconverter.ResultDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class EvtaTroEffectHandler : StoreHandle {

    val scope = Dispatchers.IO.createScope()
    /**
     * This is the debounce window. A second RequestFee within 750 ms cancels the first before its
     * request is enqueued, so only the later one goes out.
     */
    val delayMillis = 750L

    var remitJob: Job? = null
    var initJob: Job? = null

    override fun initialize() {
        // Cancels every coroutine launched so far, fee and init alike, while the scope itself
        // stays usable for later launches.
        scope.coroutineContext.cancelChildren()
    }

    override fun release() {
        scope.coroutineContext.cancelChildren()
    }

    override fun sendEffect(effect: Effect, sink: EventSink) {
        // Any effect that is not a TransferEffect fails here with a ClassCastException.
        effect as TransferEffect
        when (effect) {
            is TransferEffect.CancelEffect -> {
                // Only the fee job is stopped; a pending init-transfer request keeps running.
                remitJob?.cancel()
                remitJob = null
            }
            is TransferEffect.RequestFee -> {
                remitJob?.cancel()
                remitJob = scope.launch(Dispatchers.IO) {
                    SerializationHelper.delay(delayMillis)
                    // Dismiss is sent only after the delay, so a job cancelled during the wait
                    // sends neither Dismiss nor the request.
                    sink.onEvent(TransferEvent.Dismiss)
                    // Response and error both go to the same sink, told apart by the second
                    // ResultDispatcher argument.
                    GccRemitFeeRequest(effect.accountId, effect.amountTo, effect.amountToCurrency, effect.payoutBranchCode)
                        .enqueueFee(
                            onResponseConsumer = ResultDispatcher(sink, 11),
                            onErrorConsumer = ResultDispatcher(sink, 12)
                        )
                }
            }
            is TransferEffect.RequestInitTransfer -> {
                initJob?.cancel()
                initJob = scope.launch(Dispatchers.IO) {
                    SerializationHelper.delay(delayMillis)
                    sink.onEvent(TransferEvent.Dismiss)
                    GccRemitNewRequest(effect.payoutCountryCode, effect.templateID, effect.transferID)
                        .withResultCallbacks(
                            onResponseConsumer = ResultDispatcher(sink, 13),
                            onErrorConsumer = ResultDispatcher(sink, 14))
                }
            }
        }
    }
}
