package app.receipt.ui

import app.remittance.EvtaTroContactForm
import app.store.Effect
import java.math.BigDecimal

/**
 * Transfer request
 */
sealed class TransferRequest : Effect {

    /**
     * Cash remittance via contact request
     */
    class ContactRemittance(
        val reference: String?,
        val recipientName: String?,
        val country: EvtaTroContactForm?,
        val contactId: String?,
        var note: String?,
    ) : TransferRequest()

    /**
     * Cash remittance request
     */
    class EvtaTro(
        val reference: String?,
        val recipientName: String?,
        val country: EvtaTroContactForm?,
        val bankName: String?,
        val amount: BigDecimal?,
        val fee: BigDecimal?,
        var note: String?,
    ) : TransferRequest()

    /**
     * Bank remittance request
     */
    class BankRemittance(
        val reference: String?,
        val recipientName: String?,
        val country: EvtaTroContactForm?,
        val bankName: String?,
        val amount: BigDecimal?,
        val fee: BigDecimal?,
        var note: String?,
    ) : TransferRequest()
}
