package app.receipt

/**
 * The receipt screen's contract under the names the transfer success screen uses: what it opens
 * the receipt with, and what the receipt posts when it is left.
 */
object ReceiptContracts {

    typealias Template = TransferReceiptFragment.Args

    object Result {
        typealias ReceiptResult = TransferReceiptFragment.Result.OnBackPressed
    }
}
