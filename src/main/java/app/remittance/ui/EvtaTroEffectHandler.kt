package app.remittance.ui

import app.fee.GccRemitFeeRequest
import app.fee.GccRemitNewRequest
import app.payout.SerializationHelper
import app.store.Effect
import app.store.EventSink
import app.store.StoreHandle
import app.util.cancelScope
import app.util.createScope
import currencyconverter.ResultDispatcher
import im.n0_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fee and init-transfer requests run as separate jobs, so one kind never cancels the other.
 */
class EvtaTroEffectHandler : StoreHandle {

    val scope = createScope(n0_2.c)
    /**
     * Debounce window. A new effect of the same kind within 750 ms cancels the earlier one before
     * its request is sent, so rapid edits yield only the last fee request.
     */
    val delayMillis = 750L

    var remitJob: Job? = null
    var initJob: Job? = null

    override fun initialize() {
        cancelScope(scope)
    }

    override fun release() {
    }

    override fun sendEffect(effect: Effect, reusco: EventSink) {
        // Any effect that is not a TransferEffect throws ClassCastException here.
        effect as TransferEffect
        when (effect) {
            is TransferEffect.CancelEffect -> {
                remitJob?.cancel()
                remitJob = null
            }
            is TransferEffect.RequestFee -> {
                remitJob?.cancel()
                remitJob = scope.launch(n0_2.c) {
                    SerializationHelper.delay(delayMillis)
                    // Dismiss goes out only after the delay survives, just before the request
                    // starts.
                    reusco.onEvent(TransferEvent.Dismiss)
                    GccRemitFeeRequest(effect.accountId, effect.amountTo, effect.amountToCurrency, effect.payoutBranchCode)
                        .withTypedCallbacks(
                            result = ResultDispatcher(reusco, 11),
                            error = ResultDispatcher(reusco, 12)
                        )
                }
            }
            is TransferEffect.RequestInitTransfer -> {
                initJob?.cancel()
                initJob = scope.launch(n0_2.c) {
                    SerializationHelper.delay(delayMillis)
                    reusco.onEvent(TransferEvent.Dismiss)
                    GccRemitNewRequest(effect.payoutCountryCode, effect.templateID, effect.transferID)
                        .withResultCallbacks(
                            result = ResultDispatcher(reusco, 13),
                            error = ResultDispatcher(reusco, 14))
                }
            }
        }
    }
}
