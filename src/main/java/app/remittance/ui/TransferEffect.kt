/*
 * Requests the effect handler acts on: a fee lookup, a transfer start whose identifiers may all be
 * null, and cancelling the pending fee lookup.
 */
package app.remittance.ui

import app.store.Effect

sealed class TransferEffect : Effect {

    data class RequestFee(
        val accountId: String,
        val amountTo: String,
        val amountToCurrency: String,
        val payoutBranchCode: String
    ) : TransferEffect()

    data class RequestInitTransfer(
        val payoutCountryCode: String?,
        val templateID: String? = null,
        val transferID: String? = null
    ) : TransferEffect()

    object CancelEffect : TransferEffect()
}
