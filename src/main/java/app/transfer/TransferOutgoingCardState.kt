/*
 * Holds the editable form state for an outgoing card transfer: the account, the debit and send
 * amounts, the card holder, card number, country and comment, plus quoted values such as fee, rate
 * and total. Each input has its own list of error codes from the nested enums, and an empty list
 * means that field has no error. Every field is a var, so callers change the object in place and
 * use clone to take a separate snapshot.
 */
package app.transfer

import account.Account
import app.store.CopyableState
import externalcard.ExternalCardCountry
import externalcard.ExternalCardTemplate
import java.math.BigDecimal

/**
 * Every parameter has a default, so a no-argument call gives a blank form with editable card
 * fields, no errors and loading at 0.
 */
data class TransferOutgoingCardState(
        var account: Account? = null,
        var accountError: List<AccountError> = emptyList(),
        var amountToDebit: BigDecimal? = null,
        var amountToDebitAsString: String = "",
        var amountToDebitFractionDigits: Int = 0,
        var amountToDebitError: List<AmountError> = emptyList(),
        var amountToDebitModificationTime: Long? = null,
        var amountToSend: BigDecimal? = null,
        var amountToSendAsString: String = "",
        var amountToSendFractionDigits: Int = 0,
        var amountToSendModificationTime: Long? = null,
        var cardHolder: String = "",
        var cardHolderEditable: Boolean = true,
        var cardHolderError: List<CardHolderError> = emptyList(),
        var cardNumber: String = "",
        var cardNumberEditable: Boolean = true,
        var cardNumberError: List<CardNumberError> = emptyList(),
        var comment: String = "",
        var commentError: List<CommentError> = emptyList(),
        var currenciesToSend: List<String> = emptyList(),
        var currencyToDebit: String? = null,
        var currencyToSend: String? = null,
        var countryList: List<ExternalCardCountry> = emptyList(),
        var country: ExternalCardCountry? = null,
        var countryEditable: Boolean = true,
        var countryError: List<CountryError> = emptyList(),
        var fee: String? = null,
        var feeCurrency: String? = null,
        var isTransferAvailable: Boolean = true,
        var loading: Int = 0,
        var notice: String? = null,
        var rate: String? = null,
        var template: ExternalCardTemplate? = null,
        var total: String? = null,
        var totalCurrency: String? = null,
        var requestCurrenciesID: Int = 0,
) : CopyableState {

    // copy() is shallow: the clone has its own fields, but it shares the same list, account,
    // country and template objects with the original.
    override fun clone(): CopyableState = copy()

    enum class AccountError { EMPTY }
    enum class CountryError { EMPTY }
    enum class CardHolderError { SHORT }
    enum class CardNumberError { INVALID }
    // amountToDebitError is a list, so one amount can carry several of these codes at once.
    enum class AmountError { EMPTY, LESS_THAN_LIMIT, NOT_ENOUGH_FUNDS, INVALID }
    enum class CommentError { SHORT }
}
