package app.receipt

/**
 * The receipt screen (TransferReceiptFragment) under the names the transfer success screen uses:
 * the arguments it opens the receipt with, and the result the receipt posts when it is left.
 */
object ReceiptContracts {
    typealias Template = TransferReceiptFragment.Args

    object Result {
        typealias ReceiptResult = TransferReceiptFragment.Result.OnBackPressed
    }
}
