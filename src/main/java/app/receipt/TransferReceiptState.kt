/*
 * Holds the receipt record that is currently open, as a copyable state for the store.
 */
package app.receipt

import app.store.CopyableState
import records.TimedRecord

/**
 * Our open receipt.
 * */
data class TransferReceiptState(
    var receipt: TimedRecord? = null,
) : CopyableState {
    /**
     * The copy is a new state object that points to the same receipt instance, so changing that
     * record's contents shows through both copies.
     */
    override fun clone(): CopyableState {
        return TransferReceiptState(receipt)
    }
}
