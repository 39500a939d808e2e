/*
 * Binds the external-card transfer form's state, effect handler and reducer into one
 * StorePresenter, which the fragment starts with attach and ends with detach. The reducer changes
 * the shared TransferOutgoingCardState in place for each FormEvent, asks for countries'
 * currencies, the notice and the fee as effects, and then emits the state. Fee answers carry the
 * edit timestamps they were requested with, so a late answer can be told apart from a current one.
 * Country and card data from Init are held in the reducer until the country list arrives.
 */
package app.transfer

import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.store.StorePresenter
import externalcard.ExternalCardTemplate
import java.math.BigDecimal

/**
 * The store of the transfer to an external card: the form's state, the requests its effect
 * handler runs, and the reducer below. It lives from the fragment's onCreate (attach) to its
 * onDestroy (detach).
 */
class TransferViewModel : StorePresenter(
    TransferOutgoingCardState(),
    TransferOutgoingCardEffectHandler(),
    TransferOutgoingCardReducer()
) {
    fun attach() = reset()

    fun detach() = dispose()
}

/**
 * Applies the form's events to its state. A change of account, country, card, currency or amount
 * asks for what depends on it (countries, currencies, the notice, the fee); a fee answer is taken
 * only while the amounts it was asked for are still the latest ones. Continue checks every field
 * and opens the confirmation only when none has an error.
 */
internal class TransferOutgoingCardReducer : Reducer {

    /** The country that Init asked for, chosen once the country list arrives. */
    private var pendingCountryCode: String? = null

    /**
     * Clears the country left over from an earlier Init, so that it cannot pick the country from a
     * later list.
     */
    override fun init() {
        pendingCountryCode = null
    }

    override fun dispose() = Unit

    override fun reduce(event: Event, state: CopyableState, results: ResultSink) {
        val s = state as TransferOutgoingCardState
        event as FormEvent
        when (event) {
            // loading counts work that is still running; Continue goes on only once it is back to
            // zero or below.
            FormEvent.EmptyStateA -> s.loading++
            FormEvent.EmptyStateB -> s.loading = maxOf(0, s.loading - 1)
            // These events change nothing, so the return also skips emitState.
            FormEvent.EmptyStateC, FormEvent.NoticeClicked -> return
            is FormEvent.Init -> {
                s.account = event.account
                s.currencyToDebit = event.account?.currency
                event.amountToDebit?.let { setAmountToDebit(s, it) }
                // A card holder or card number given by Init is locked, and validate then skips
                // the locked card number.
                event.cardHolder?.let { s.cardHolder = it; s.cardHolderEditable = false }
                event.cardMaskedNumber?.let { s.cardNumber = it; s.cardNumberEditable = false }
                event.comment?.let { s.comment = it }
                event.countryCode?.let { s.countryEditable = false }
                s.currencyToSend = event.currencyToSend
                // The list to pick from may not have arrived yet, so the code waits here for
                // CountriesChanged.
                pendingCountryCode = event.countryCode
                cardDataGuid = event.cardDataGuid
                // A template's transfer is sent under its id; the card number shows only masked.
                event.templateId?.let {
                    s.template = ExternalCardTemplate(it, event.cardDataGuid, event.cardMaskedNumber, event.countryCode, event.currencyToSend)
                }
                // Init emits only the limits request; the state itself is emitted after the when.
                results.emitEffect(CardTransferEffect.RequestLimits)
            }
            is FormEvent.AccountChanged -> {
                s.account = event.account
                s.currencyToDebit = event.account?.currency
                s.accountError = emptyList()
                // requestFee returns without asking while the account, country, currency or a
                // positive amount is still missing.
                requestFee(s, results)
            }
            is FormEvent.AmountToDebitChanged -> {
                setAmountToDebit(s, event.amount ?: "")
                requestFee(s, results)
            }
            is FormEvent.AmountToSendChanged -> {
                s.amountToSendAsString = event.amount ?: ""
                s.amountToSend = amountOf(s.amountToSendAsString)
                // The nanoTime stamp marks the most recently edited amount, and ResponseFeeSuccess
                // compares the two stamps.
                s.amountToSendModificationTime = System.nanoTime()
                requestFee(s, results)
            }
            is FormEvent.CardHolderChanged -> {
                s.cardHolder = event.cardHolder
                s.cardHolderError = emptyList()
            }
            is FormEvent.CardNumberChanged -> {
                // Spaces from the input mask are removed before checking. Currencies are asked for
                // only when the number passes the length and Luhn check.
                s.cardNumber = event.cardNumber.replace(" ", "")
                s.cardNumberError = emptyList()
                if (cardNumberError(s.cardNumber) == null) requestCurrencies(s, results)
            }
            is FormEvent.CommentChanged -> {
                s.comment = event.comment
                s.commentError = emptyList()
            }
            is FormEvent.CountriesChanged -> {
                s.countryList = event.countries
                // Init's country takes priority over the event's own code, and only once. If no
                // country in the list matches, the current country stays.
                val code = pendingCountryCode ?: event.countryCode
                pendingCountryCode = null
                s.country = event.countries.firstOrNull { it.code == code } ?: s.country
                if (s.country != null) requestCurrencies(s, results)
            }
            is FormEvent.CountryChanged -> {
                s.country = event.country
                s.countryError = emptyList()
                requestCurrencies(s, results)
            }
            is FormEvent.CurrenciesWithCodeChanged -> {
                s.currenciesToSend = event.currencies
                if (s.currencyToSend !in event.currencies) {
                    // The current currency is kept if it is still offered, otherwise the event's
                    // code if offered, otherwise the first one. An empty list gives null.
                    s.currencyToSend = event.currencyCode?.takeIf { it in event.currencies } ?: event.currencies.firstOrNull()
                }
                currencyToSendChanged(s, results)
            }
            is FormEvent.CurrenciesToSendChanged -> s.currenciesToSend = event.currencies
            is FormEvent.CurrencyToSendChanged -> {
                s.currencyToSend = event.currency
                currencyToSendChanged(s, results)
            }
            is FormEvent.NoticeChanged -> s.notice = event.notice.takeIf { it.isNotBlank() }
            is FormEvent.ResponseFeeSuccess -> {
                // An answer for amounts that were edited since is dropped; a newer request is on
                // its way.
                if (event.amountToDebitModificationTime != s.amountToDebitModificationTime ||
                    event.amountToSendModificationTime != s.amountToSendModificationTime
                ) return
                // The amount typed last is kept and the other one is taken from the server. For
                // example, debit stamped 100 and send stamped 50 means the send amount is
                // overwritten. A missing stamp counts as -1.
                if ((s.amountToDebitModificationTime ?: -1L) >= (s.amountToSendModificationTime ?: -1L)) {
                    s.amountToSendAsString = event.amountToSend ?: ""
                    s.amountToSend = amountOf(s.amountToSendAsString)
                } else {
                    s.amountToDebitAsString = event.amountToDebit ?: ""
                    s.amountToDebit = amountOf(s.amountToDebitAsString)
                }
                s.fee = event.fee
                s.feeCurrency = event.feeCurrency
                s.rate = event.rate
                s.total = event.total
                s.totalCurrency = event.totalCurrency
                s.isTransferAvailable = true
            }
            FormEvent.ContinueClicked -> {
                validate(s)
                results.emitState(s)
                // The confirmation needs no field errors, a known fee and no loading still
                // running. The state is emitted first so that the errors show either way.
                if (s.hasNoErrors() && s.fee != null && s.loading <= 0) {
                    results.emitEvent(FormEvent.ViewGoToConfirmationScreen(s), true)
                }
                // Returns so that the state is not emitted a second time below.
                return
            }
            is FormEvent.ViewGoToConfirmationScreen -> return
        }
        // Every other branch that does not return ends here, so each state change reaches the view
        // once.
        results.emitState(s)
    }

    /**
     * Set by Init. When present, the saved card is named by this value instead of the typed
     * number.
     */
    private var cardDataGuid: String? = null

    private fun setAmountToDebit(s: TransferOutgoingCardState, text: String) {
        s.amountToDebitAsString = text
        s.amountToDebit = amountOf(text)
        // Stamping here covers both Init and typed edits, so a prefilled amount also counts as the
        // latest edit.
        s.amountToDebitModificationTime = System.nanoTime()
        s.amountToDebitError = emptyList()
    }

    private fun currencyToSendChanged(s: TransferOutgoingCardState, results: ResultSink) {
        // The notice depends on country and currency, and the fee on the currency, so both are
        // asked for again.
        results.emitEffect(CardTransferEffect.RequestNotice(s.country?.code, s.currencyToSend))
        requestFee(s, results)
    }

    private fun requestCurrencies(s: TransferOutgoingCardState, results: ResultSink) {
        val country = s.country ?: return
        // Each currencies request gets a new number, sent as a string tag with it.
        s.requestCurrenciesID++
        results.emitEffect(
            CardTransferEffect.RequestCurrencies(
                country.code,
                s.cardNumber.takeIf { it.isNotEmpty() && cardDataGuid == null },
                cardDataGuid,
                s.requestCurrenciesID.toString()
            )
        )
    }

    /** Asks for the fee once account, country and currency are chosen and an amount is above zero. */
    private fun requestFee(s: TransferOutgoingCardState, results: ResultSink) {
        val accountId = s.account?.id ?: return
        val country = s.country ?: return
        val currency = s.currencyToSend ?: return
        // Zero or negative amounts are treated as absent. The fee is asked for only if at least
        // one amount is left.
        val debit = s.amountToDebit?.takeIf { it.signum() > 0 }
        val send = s.amountToSend?.takeIf { it.signum() > 0 }
        if (debit == null && send == null) return
        results.emitEffect(
            CardTransferEffect.RequestFee(
                accountId.toString(),
                country.code,
                currency,
                debit?.toPlainString(),
                s.amountToDebitModificationTime,
                send?.toPlainString(),
                s.amountToSendModificationTime
            )
        )
    }

    private fun validate(s: TransferOutgoingCardState) {
        s.accountError = if (s.account == null) listOf(TransferOutgoingCardState.AccountError.EMPTY) else emptyList()
        s.countryError = if (s.country == null) listOf(TransferOutgoingCardState.CountryError.EMPTY) else emptyList()
        // listOfNotNull turns a passing or locked card number into an empty error list.
        s.cardNumberError = listOfNotNull(if (s.cardNumberEditable) cardNumberError(s.cardNumber) else null)
        s.cardHolderError =
            if (s.cardHolder.trim().length < MIN_TEXT_LENGTH) listOf(TransferOutgoingCardState.CardHolderError.SHORT) else emptyList()
        s.commentError =
            if (s.comment.trim().length < MIN_TEXT_LENGTH) listOf(TransferOutgoingCardState.CommentError.SHORT) else emptyList()
        // Only the debit amount is checked; the amount to send is not validated here.
        val amount = s.amountToDebit
        s.amountToDebitError = listOfNotNull(
            when {
                s.amountToDebitAsString.isBlank() -> TransferOutgoingCardState.AmountError.EMPTY
                amount == null -> TransferOutgoingCardState.AmountError.INVALID
                amount.signum() <= 0 -> TransferOutgoingCardState.AmountError.LESS_THAN_LIMIT
                // The balance is parsed with the same reader as the amounts. If the balance cannot
                // be parsed, the funds check is skipped. For example, 150 against "100,00" gives
                // NOT_ENOUGH_FUNDS.
                amountOf(s.account?.balance ?: "")?.let { amount > it } == true ->
                    TransferOutgoingCardState.AmountError.NOT_ENOUGH_FUNDS
                else -> null
            }
        )
    }

    /**
     * Only the field error lists are checked here; the fee and loading conditions are tested by
     * the caller.
     */
    private fun TransferOutgoingCardState.hasNoErrors() =
        accountError.isEmpty() && countryError.isEmpty() && cardNumberError.isEmpty() &&
            cardHolderError.isEmpty() && commentError.isEmpty() && amountToDebitError.isEmpty()

    /** A card number is 13 to 19 digits whose Luhn sum is a multiple of ten; spaces are ignored. */
    private fun cardNumberError(number: String): TransferOutgoingCardState.CardNumberError? {
        val digits = number.replace(" ", "")
        // Non-digits or a length outside 13 to 19 fail before the Luhn sum is taken.
        if (digits.length !in 13..19 || !digits.all { it.isDigit() }) return TransferOutgoingCardState.CardNumberError.INVALID
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            // Counting from the right, every second digit is doubled, and a result above 9 has 9
            // taken away. For example, 7 gives 14 and then 5.
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        // A sum that is a multiple of ten passes and gives no error.
        return if (sum % 10 == 0) null else TransferOutgoingCardState.CardNumberError.INVALID
    }

    /** "1 234,50" and "1234.50" both read as 1234.50; anything else is null. */
    private fun amountOf(text: String): BigDecimal? = text.replace(" ", "").replace(",", ".").toBigDecimalOrNull()

    private companion object {
        // The lengths are counted after trim, so "ab " with its trailing space fails as SHORT.
        const val MIN_TEXT_LENGTH = 3
    }
}
