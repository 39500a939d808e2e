/*
 * Defines the events the outgoing card transfer form can receive, as subclasses of one sealed
 * Event type: user edits, loaded lists, fee results, navigation and bare signal objects, two of
 * which are also exposed under loading names.
 */
package app.transfer

import account.Account
import app.store.Event
import externalcard.ExternalCardCountry

sealed class FormEvent : Event {

    object EmptyStateA : FormEvent()
    object EmptyStateB : FormEvent()
    object EmptyStateC : FormEvent()
    object NoticeClicked : FormEvent()
    object ContinueClicked : FormEvent()

    /**
     * Fields are mutable and all default to null, so an Init can be built empty and filled in
     * afterwards.
     */
    data class Init(
        var templateId: String? = null,
        var account: Account? = null,
        var amountToDebit: String? = null,
        var cardDataGuid: String? = null,
        var cardHolder: String? = null,
        var cardMaskedNumber: String? = null,
        var comment: String? = null,
        var countryCode: String? = null,
        var currencyToSend: String? = null
    ) : FormEvent()

    data class AccountChanged(
        val account: Account?
    ) : FormEvent()

    data class AmountToDebitChanged(
        val amount: String? = null
    ) : FormEvent()

    data class AmountToSendChanged(
        val amount: String? = null
    ) : FormEvent()

    data class CardHolderChanged(
        val cardHolder: String
    ) : FormEvent()

    data class CardNumberChanged(
        val cardNumber: String
    ) : FormEvent()

    data class CommentChanged(
        val comment: String
    ) : FormEvent()

    data class CountriesChanged(
        val countries: List<ExternalCardCountry>,
        val countryCode: String?
    ) : FormEvent()

    data class CurrencyToSendChanged(
        val currency: String? = null
    ) : FormEvent()

    data class CurrenciesToSendChanged(
        val currencies: List<String>
    ) : FormEvent()

    data class CountryChanged(
        val country: ExternalCardCountry?
    ) : FormEvent()

    data class NoticeChanged(
        val notice: String
    ) : FormEvent()

    /**
     * Not a data class, so two instances compare equal only when they are the same object, even
     * with equal lists.
     */
    class CurrenciesWithCodeChanged(
        val currencies: List<String>,
        val currencyCode: String?
    ) : FormEvent()

    /**
     * Every field is nullable, so a handler must cope with any part of the fee response being
     * absent.
     */
    data class ResponseFeeSuccess(
        val amountToDebit: String?,
        val amountToDebitCurrency: String?,
        val amountToDebitModificationTime: Long?,
        val amountToSend: String?,
        val amountToSendCurrency: String?,
        val amountToSendModificationTime: Long?,
        val fee: String?,
        val feeCurrency: String?,
        val rate: String?,
        val total: String?,
        val totalCurrency: String?
    ) : FormEvent()

    /**
     * Carries a whole form state to hand to the confirmation step.
     */
    data class ViewGoToConfirmationScreen(
        val state: TransferOutgoingCardState
    ) : FormEvent()

    /**
     * Each alias returns the existing singleton, so LoadingStarted == EmptyStateA and a when
     * branch on EmptyStateA also matches it; EmptyStateC has no alias here.
     */
    companion object {
        /** A request of the card form has started; the state counts it as loading. */
        val LoadingStarted: FormEvent get() = EmptyStateA

        /** A request of the card form has ended, whatever its result, as ResultDispatcher reports it. */
        val LoadingFinished: FormEvent get() = EmptyStateB
    }
}
