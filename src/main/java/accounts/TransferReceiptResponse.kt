/*
 * Holds the nullable, mutable account history and payment ids as a RequestState, with a custom
 * toString label.
 */
package accounts

import api.errors.RequestState

data class TransferReceiptResponse(
    var accountHistoryID: String? = null,
    var paymentID: String? = null
) : RequestState() {
    override fun toString(): String {
        return "HttpResponseTransferReceiptAfterTransfer(" +
                "accountHistoryID=$accountHistoryID, " +
                "paymentID=$paymentID)"
    }
}
