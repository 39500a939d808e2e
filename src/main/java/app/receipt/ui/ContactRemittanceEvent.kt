/*
 * Declares the events the contact remittance store handles. They fall into three groups:
 * user-input events carrying nullable field values, payload-free UI signals, and three result
 * events that ContactRemittanceEffectHandler builds from server responses.
 */
package app.receipt.ui

import account.Account
import app.country.Country
import app.money.ExchangeRate
import app.money.Money
import app.remittance.EvtaTroContactForm as RemittanceForm
import app.store.Event

sealed class ContactRemittanceEvent : Event {
    class ContactSelected(val contact: Account) : ContactRemittanceEvent()
    class ReferenceEntered(val reference: String?) : ContactRemittanceEvent()
    class NoteEntered(val note: String?) : ContactRemittanceEvent()
    class DocumentPicked(val document: Country?) : ContactRemittanceEvent()
    class TwoFieldInput(val firstValue: String?, val secondValue: String?) : ContactRemittanceEvent()
    class AccountEntered(val account: String?) : ContactRemittanceEvent()
    /**
     * The effect handler sends ShowProgress and HideProgress around each request, and HideProgress
     * may arrive twice for one successful call.
     */
    object ShowProgress : ContactRemittanceEvent()
    object HideProgress : ContactRemittanceEvent()
    class CodeEntered(val code: String?) : ContactRemittanceEvent()
    object ShowDialog : ContactRemittanceEvent()
    object DismissDialog : ContactRemittanceEvent()
    object ClearErrors : ContactRemittanceEvent()
    object ResetForm : ContactRemittanceEvent()

    /**
     * Every field is nullable and is copied from the fee response. For example, the response's
     * rate becomes amount and its requestID becomes status.
     */
    class RemittanceSubmitted(
        val sender: Money?,
        val recipient: Money?,
        val intermediary: Money?,
        val beneficiary: Money?,
        val amount: ExchangeRate?,
        val reference: String?,
        val purpose: String?,
        val status: String?
    ) : ContactRemittanceEvent()

    class FormValidated(
        val form: RemittanceForm,
        val message: String?
    ) : ContactRemittanceEvent()

    /**
     * errors maps each field key to its list of messages, exactly as the validation response
     * delivers them.
     */
    class ValidationFailed(
        val errors: Map<String, List<String>>,
        val message: String?
    ) : ContactRemittanceEvent()
}
