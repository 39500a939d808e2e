/*
 * Load requests the reducer emits for the effect handler, each carrying the ID of a record to
 * fetch.
 */
package app.receipt

import app.store.Effect

sealed class TransferReceiptEffect : Effect {

    class LoadAccountHistory(val accountHistoryID: String) : TransferReceiptEffect()

    class LoadCardPendingHistory(val cardPendingHistoryID: String) : TransferReceiptEffect()
}
