/*
 * Defines the closed set of events, each an Event, that drive the transfer state: one seeding
 * event, changes to account, receiver, payout, purpose and amount inputs, loaded option lists, fee
 * results, and three data-less commands. Because TransferEvent is sealed, a when over it can list
 * every case without an else branch.
 */
package app.remittance.ui

import account.Account
import app.country.Country
import app.remittance.model.Nationality
import app.payout.PayoutBranch
import app.remittance.model.PurposeOfPayment
import app.store.Event

sealed class TransferEvent : Event {

    /**
     * Every field defaults to null, so a caller passes only the values it already has; choices
     * arrive as plain codes and ids rather than the resolved objects the Changed events carry.
     */
    data class Init(
        val accountId: Long? = null,
        val amountFrom: String? = null,
        val amountTo: String? = null,
        val amountToCurrency: String? = null,
        val payoutBranchCode: String? = null,
        val payoutCountryCode: String? = null,
        val purposeOfPaymentCode: String? = null,
        val receiverAddress: String? = null,
        val receiverMobile: String? = null,
        val receiverNameFirst: String? = null,
        val receiverNameMiddle: String? = null,
        val receiverNameLast: String? = null,
        val receiverNameFourth: String? = null,
        val receiverNationalityCode: String? = null
    ) : TransferEvent() {

    }

    data class AccountChanged(val account: Account) : TransferEvent()

    data class ReceiverNationalityChanged(val receiverNationality: Nationality) : TransferEvent()

    data class ReceiverAddressChanged(val receiverAddress: String) : TransferEvent()

    data class ReceiverMobileChanged(val receiverMobile: String) : TransferEvent()

    /**
     * The only change event whose value is nullable, so it can carry no branch at all.
     */
    data class PayoutBranchChanged(val payoutBranch: PayoutBranch?) : TransferEvent()

    data class ReceiverNameFirstChanged(val receiverNameFirst: String) : TransferEvent()

    data class ReceiverNameMiddleChanged(val receiverNameMiddle: String) : TransferEvent()

    data class ReceiverNameLastChanged(val receiverNameLast: String) : TransferEvent()

    data class ReceiverNameFourthChanged(val receiverNameFourth: String) : TransferEvent()

    /**
     * Confirm, Dismiss and Reset are singletons with no data, so each is matched by type alone.
     */
    object Confirm : TransferEvent()

    object Dismiss : TransferEvent()

    object Reset : TransferEvent()

    /**
     * The list events carry a whole list of options, and PayoutBranchListChanged and
     * PurposeOfPaymentListChanged follow the same pattern.
     */
    data class ReceiverNationalityListChanged(val receiverNationalityList: List<Nationality>) :
        TransferEvent()

    data class PayoutBranchListChanged(val payoutBranchList: List<PayoutBranch>) : TransferEvent()

    data class CurrencyAmountToChanged(val amountToCurrency: String) : TransferEvent()

    data class AmountToChanged(val amountTo: String) : TransferEvent()

    data class PayoutCountryChanged(val payoutCountry: Country) : TransferEvent()

    data class PurposeOfPaymentListChanged(val purposeOfPaymentList: List<PurposeOfPayment>) :
        TransferEvent()

    data class PurposeOfPaymentChanged(val purposeOfPayment: PurposeOfPayment) : TransferEvent()

    /**
     * Carries only a message string, with no amounts, currencies or fee values.
     */
    data class FeeError(val error: String) : TransferEvent()

    /**
     * Each amount, the fee and the total arrive as a string value paired with its own currency
     * string.
     */
    data class FeeChanged(
        val amountFromValue: String,
        val amountFromCurrency: String,
        val amountToValue: String,
        val amountToCurrency: String,
        val feeValue: String,
        val feeCurrency: String,
        val totalValue: String,
        val totalCurrency: String
    ) : TransferEvent()
}
