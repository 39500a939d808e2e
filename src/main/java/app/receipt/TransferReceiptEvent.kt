/*
 * Events the receipt reducer consumes: the two Requested events start a load, and the effect
 * handler answers with ReceiptLoaded or ReceiptFailed.
 */
package app.receipt

import api.errors.ApiError
import app.store.Event as ViewEvent
import records.TimedRecord

sealed class TransferReceiptEvent : ViewEvent {

    class AccountHistoryRequested(val accountHistoryID: String) : TransferReceiptEvent()

    class CardPendingHistoryRequested(val cardPendingHistoryID: String) : TransferReceiptEvent()

    class ReceiptLoaded(val receipt: TimedRecord) : TransferReceiptEvent()

    class ReceiptFailed(val error: ApiError?) : TransferReceiptEvent()
}
