package app.payout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so its subclasses are registered for polymorphic decoding without a module.
 */
@Serializable
@SerialName("elrovel.data.http.object.transfer.receipt.ReceiptHttp")
sealed class Receipt() {
    // The receipts' decompiled constructors pass the decoded-element mask on; the base keeps nothing.
    constructor(seen: Int?) : this()
}
