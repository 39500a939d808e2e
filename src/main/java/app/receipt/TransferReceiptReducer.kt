/*
 * Turns receipt events into effects, state updates and sticky events. Request events emit the
 * matching load effect and pass the state through unchanged. Outcome events set the receipt on the
 * state object itself before emitting it.
 */
package app.receipt

import app.store.CopyableState
import app.store.Reducer
import app.store.ResultSink
import app.store.Event as ViewEvent

class TransferReceiptReducer : Reducer {

    override fun init() = Unit

    override fun dispose() = Unit

    override fun reduce(event: ViewEvent, state: CopyableState, sink: ResultSink) {
        // Both casts throw ClassCastException if the store passes another state or event type.
        val receiptState = state as TransferReceiptState
        when (val receiptEvent = event as TransferReceiptEvent) {
            is TransferReceiptEvent.AccountHistoryRequested -> {
                sink.emitEffect(
                    TransferReceiptEffect.LoadAccountHistory(receiptEvent.accountHistoryID)
                )
                sink.emitState(state)
            }
            is TransferReceiptEvent.CardPendingHistoryRequested -> {
                sink.emitEffect(
                    TransferReceiptEffect.LoadCardPendingHistory(receiptEvent.cardPendingHistoryID)
                )
                sink.emitState(state)
            }
            is TransferReceiptEvent.ReceiptLoaded -> {
                // The state is changed in place, so the emitted object is the same instance that
                // came in.
                receiptState.receipt = receiptEvent.receipt
                sink.emitState(state)
                // A new ReceiptLoaded wraps the same receipt, whereas the failure branch re-emits
                // its incoming event.
                sink.emitEvent(
                    TransferReceiptEvent.ReceiptLoaded(receiptEvent.receipt),
                    sticky = true,
                )
            }
            is TransferReceiptEvent.ReceiptFailed -> {
                receiptState.receipt = null
                sink.emitState(state)
                sink.emitEvent(event, sticky = true)
            }
        }
    }
}
