/*
 * Defines the closed set of store events for this transfer screen. They cover an initial event
 * with optional prefilled values, single-field changes, fee results and fee errors, and data-free
 * control signals.
 */
package app.evtatro

import account.Account
import app.store.Event

sealed class EvtaTroEvent : Event {
    /**
     * Every field defaults to null, so Init() with no arguments prefills nothing. Here accountID
     * is a Long, while PrivatBankTransferArgs holds it as a String.
     */
    data class Init(
        val accountID: Long?=null,
        val amountFrom: String?=null,
        val amountToCurrency: String?=null,
        val receiverMobile: String?=null,
        val receiverNameFirst: String?=null,
        val receiverNameLast: String?=null,
    ) : EvtaTroEvent()

    /**
     * The selected currency may be null even when the list is not, and the type also allows an
     * empty list.
     */
    data class CurrencyToListChanged(
        val currencyTo: String?,
        val currencyToList: List<String>
    ) : EvtaTroEvent()

    data class AmountFromChanged(val amountFrom: String) : EvtaTroEvent()

    /**
     * Amounts, fee and total travel as strings paired with their currency codes. Only rate may be
     * null.
     */
    data class FeeChanged(
        val amountFromValue: String,
        val amountFromCurrency: String,
        val amountToValue: String,
        val amountToCurrency: String,
        val feeValue: String,
        val feeCurrency: String,
        val totalValue: String,
        val totalCurrency: String,
        val rate: String?,
    ) : EvtaTroEvent()

    data class AccountChanged(val account: Account) : EvtaTroEvent()

    data class CurrencyToChanged(val currencyTo: String) : EvtaTroEvent()

    data class ReceiverNameFirstChanged(val receiverNameFirst: String) : EvtaTroEvent()

    data class ReceiverNameLastChanged(val receiverNameLast: String) : EvtaTroEvent()

    data class ReceiverMobileChanged(val receiverMobile: String) : EvtaTroEvent()

    data class FeeError(val error: String) : EvtaTroEvent()

    /**
     * Dismiss, Confirm and Reset are singletons with no payload.
     */
    object Dismiss : EvtaTroEvent()

    /**
     * Notice is a plain class, not a data class, so two Notices with the same text are not equal.
     */
    class Notice(val notice: String) : EvtaTroEvent()

    object Confirm : EvtaTroEvent()

    object Reset : EvtaTroEvent()
}
