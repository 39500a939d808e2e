/*
 * Turns transfer events into updates of a mutable TransferGccRemitState, emitting the state after
 * each change and, when pricing inputs change, either a fee request effect or a cancel effect.
 * reduce casts the event and state and routes each TransferEvent subtype to one handler. Each
 * handler mutates the same state object in place and emits it, and some handlers send follow-up
 * events (branch, purpose, nationality changed) that come back through reduce. Amount, fee and
 * total strings pass through getAmountDecimals, formatAmount and amountFormatter.parse. Account,
 * currency, country and available-transfer lookups are blocking reads on repositories from
 * ServiceLocator. Init loads the account and country list and requests transfer setup, Dismiss and
 * Confirm move a loading counter up and down, and Reset validates every required field before
 * passing Reset on.
 */
package app.remittance.ui

import account.Account
import account.CardAccount
import account.WalletAccount
import app.country.Country
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.util.freezeRealmObject
import app.utils.currency.SpacedNumberFormatter
import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import java.math.BigDecimal
import app.remittance.model.Nationality
import app.payout.PayoutBranch
import app.remittance.model.PurposeOfPayment
import model.AvailableTransfer

/**
 * Keeps no per-transfer data of its own: everything lives in the state passed to reduce, so the
 * only field is the shared formatter.
 */
class TransferOutgoingEvtaTroViaGccRemitEventHandler(
) : Reducer {

    /**
     * One formatter serves amountTo, amountFrom, fee and total; every call gets its digit limit
     * from getAmountDecimals, so each value is formatted with the decimals of its own currency.
     */
    private val amountFormatter = SpacedNumberFormatter()

    /**
     * Nothing is subscribed or allocated, so init and dispose have no work to do.
     */
    override fun init() {}

    override fun dispose() {}

    override fun reduce(
        event: Event,
        state: CopyableState,
        emitter: ResultSink
    ) {
        // Both casts throw ClassCastException for any other event or state type, so this reducer
        // may only receive TransferEvent and TransferGccRemitState.
        val e = event as TransferEvent
        val s = state as TransferGccRemitState

        // Handlers return nothing; all output leaves through emitter, usually as emitState
        // followed by an effect or a follow-up event.
        when (e) {
            is TransferEvent.AccountChanged -> {
                handleAccountChanged(e, s, emitter)
            }

            is TransferEvent.AmountToChanged -> {
                handleGccAmountToChanged(e, s, emitter)
            }

            is TransferEvent.CurrencyAmountToChanged -> {
                handleGccCurrencyAmountToChanged(e, s, emitter)
            }

            is TransferEvent.FeeChanged -> {
                handleGccFeeChanged(e, s, emitter)
            }

            is TransferEvent.FeeError -> {
                handleGccFeeError(e, s, emitter)
            }

            is TransferEvent.Reset -> {
                handleGccReset(e, s, emitter)
            }

            is TransferEvent.Init -> {
                handleGccInit(e, s, emitter)
            }

            is TransferEvent.Confirm -> {
                handleGccConfirm(e, s, emitter)
            }

            is TransferEvent.Dismiss -> {
                handleGccDismiss(e, s, emitter)
            }

            is TransferEvent.PayoutBranchChanged -> {
                handleGccPayoutBranchChanged(e, s, emitter)
            }

            is TransferEvent.PayoutBranchListChanged -> {
                handleGccPayoutBranchListChanged(e, s, emitter)
            }

            is TransferEvent.PayoutCountryChanged -> {
                handleGccCountryChanged(e, s, emitter)
            }

            is TransferEvent.PurposeOfPaymentChanged -> {
                handleGccPurposeOfPaymentChanged(e, s, emitter)
            }

            is TransferEvent.PurposeOfPaymentListChanged -> {
                handleGccPurposeOfPaymentListChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverAddressChanged -> {
                handleGccReceiverAddressChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverMobileChanged -> {
                handleGccReceiverMobileChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverNameFirstChanged -> {
                handleGccReceiverNameFirstChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverNameMiddleChanged -> {
                handleGccReceiverNameMiddleChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverNameLastChanged -> {
                handleGccReceiverNameLastChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverNameFourthChanged -> {
                handleGccReceiverNameFourthChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverNationalityChanged -> {
                handleGccReceiverNationalityChanged(e, s, emitter)
            }

            is TransferEvent.ReceiverNationalityListChanged -> {
                handleGccReceiverNationalityListChanged(e, s, emitter)
            }
        }
    }

    /**
     * Applies a newly picked source account and drops the previous fee quote, since that quote was
     * priced for the old account.
     */
    private fun handleAccountChanged(
        event: TransferEvent.AccountChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        // An unchanged account is ignored, so re-selecting the same account sends no new fee
        // request.
        if (
            event.account == state.account
        ) {
            return
        }

        // resolveAccount keeps the picked account only if isAccountAvailable accepts it; otherwise
        // another available account replaces it, so state.account may differ from event.account.
        val account = resolveAccount(
            account = event.account
        )
        // The balance is compared with the amountFrom still in state, before it is cleared below,
        // so the result reflects the last quoted amount; with no quote amountFrom is null and only
        // the Undefined or BalanceIsUndefined errors can arise.
        val accountErrors = checkBalance(
            account = account,
            amount = state.amountFrom
        )

        state.account = account
        state.accountError = accountErrors
        // amountFrom, fee and total are cleared together; validateAndEmit then either requests a
        // new quote or cancels the pending one.
        state.amountToUpdatable = false
        state.amountFrom = null
        state.amountFromAsString = null
        state.amountFromCurrency = null
        state.fee = null
        state.feeAsString = null
        state.feeCurrency = null
        state.total = null
        state.totalAsString = null
        state.totalCurrency = null

        // State goes out before the effect, so the UI shows the cleared totals while a new fee
        // request runs.
        emitter.emitState(
            state = state
        )

        return validateAndEmit(
            accountId = state.account?.id?.toString(),
            amountToAsString = state.amountToAsString,
            amountToCurrency = state.amountToCurrency,
            payoutBranchCode = state.payoutBranch?.code,
            emitter = emitter
        )
    }

    /**
     * Applies a typed receive amount: formats it for the currency's decimals, parses it, flags it
     * when unparsable and invalidates the previous quote.
     */
    private fun handleGccAmountToChanged(
        event: TransferEvent.AmountToChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        // The raw input is compared with the stored formatted string, so an event that echoes the
        // already formatted text does nothing.
        if (
            event.amountTo == state.amountToAsString
        ) {
            return
        }

        // The digit limit is the matched currency's count; with no currency chosen or an unknown
        // code it is 0.
        val amountToDecimals = getAmountDecimals(
            amountToCurrency = state.amountToCurrency
        )
        // The stored string is handed over as fallback, so what formatWithFallback does with bad
        // input decides whether the old text survives.
        val amountToAsString = formatAmount(
            value = event.amountTo,
            decimals = amountToDecimals,
            currentValue = state.amountToAsString
        )
        val amountToValue = amountFormatter.parse(
            value = amountToAsString,
            decimals = amountToDecimals
        )
        // Only a null parse result counts as an error; e.g. parse returning null gives
        // listOf(Undefined), and any value, zero included, gives an empty list.
        val amountToErrors = when (amountToValue != null) {
            true -> emptyList()
            false -> listOf(
                element = TransferGccRemitState.AmountToError.Undefined
            )
        }

        state.amountTo = amountToValue
        state.amountToAsString = amountToAsString
        state.amountToDecimals = amountToDecimals
        state.amountToError = amountToErrors
        // This handler and handleGccInit are the only places that set amountToUpdatable to true;
        // every other handler here that touches it sets it to false.
        state.amountToUpdatable = true
        state.amountFrom = null
        state.amountFromAsString = null
        state.amountFromCurrency = null
        state.fee = null
        state.feeAsString = null
        state.feeCurrency = null
        // Any earlier fee failure is cleared because it belonged to the previous amount.
        state.feeError = null
        state.total = null
        state.totalAsString = null
        state.totalCurrency = null

        emitter.emitState(
            state = state
        )

        return validateAndEmit(
            accountId = state.account?.id?.toString(),
            amountToAsString = state.amountToAsString,
            amountToCurrency = state.amountToCurrency,
            payoutBranchCode = state.payoutBranch?.code,
            emitter = emitter
        )
    }

    /**
     * Switches the receive currency, reformats the stored amount for the new decimal count and
     * re-requests the fee.
     */
    private fun handleGccCurrencyAmountToChanged(
        event: TransferEvent.CurrencyAmountToChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        if (
            event.amountToCurrency == state.amountToCurrency
        ) {
            return
        }

        // The currency must be stored first, because getAmountDecimals below reads the new value
        // from state.
        state.amountToCurrency = event.amountToCurrency

        val amountToDecimals = getAmountDecimals(
            amountToCurrency = state.amountToCurrency
        )
        val amountToAsString = formatAmount(
            value = state.amountToAsString,
            decimals = amountToDecimals,
            currentValue = state.amountToAsString
        )
        // amountTo is reparsed from the reformatted text; amountToError and feeError are left as
        // they were.
        state.amountTo = amountFormatter.parse(
            value = amountToAsString,
            decimals = amountToDecimals
        )
        state.amountToAsString = amountToAsString
        state.amountToDecimals = amountToDecimals

        // The new currency is passed on directly. amountToAsString and amountToDecimals are
        // reformatted above with the new currency's decimals.
        val amountToCurrencyCode = state.amountToCurrency

        state.amountFrom = null
        state.amountFromAsString = null
        state.amountFromCurrency = null
        state.fee = null
        state.feeAsString = null
        state.feeCurrency = null
        state.total = null
        state.totalAsString = null
        state.totalCurrency = null

        emitter.emitState(
            state = state
        )

        return validateAndEmit(
            accountId = state.account?.id?.toString(),
            amountToAsString = state.amountToAsString,
            amountToCurrency = amountToCurrencyCode,
            payoutBranchCode = state.payoutBranch?.code,
            emitter = emitter
        )
    }

    /**
     * Applies a fee quote result, formatting and parsing amountFrom, fee and total, each with the
     * decimals of its own currency, since the three currencies may differ.
     */
    private fun handleGccFeeChanged(
        event: TransferEvent.FeeChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        // There is no equality guard here, so every quote result rewrites the priced fields even
        // when unchanged.
        val amountFromDecimals = getAmountDecimals(
            amountToCurrency = event.amountFromCurrency
        )
        val amountFromAsString = formatAmount(
            value = event.amountFromValue,
            decimals = amountFromDecimals,
            currentValue = state.amountFromAsString
        )
        val amountFromValue = amountFormatter.parse(
            value = amountFromAsString,
            decimals = amountFromDecimals
        )
        val feeDecimals = getAmountDecimals(
            amountToCurrency = event.feeCurrency
        )
        val feeAsString = formatAmount(
            value = event.feeValue,
            decimals = feeDecimals,
            currentValue = state.feeAsString
        )
        val feeValue = amountFormatter.parse(
            value = feeAsString,
            decimals = feeDecimals
        )
        val totalDecimals = getAmountDecimals(
            amountToCurrency = event.totalCurrency
        )
        val totalAsString = formatAmount(
            value = event.totalValue,
            decimals = totalDecimals,
            currentValue = state.totalAsString
        )
        val totalValue = amountFormatter.parse(
            value = totalAsString,
            decimals = totalDecimals
        )

        state.amountFrom = amountFromValue
        state.amountFromAsString = amountFromAsString
        state.amountFromCurrency = event.amountFromCurrency
        state.fee = feeValue
        state.feeAsString = feeAsString
        state.feeCurrency = event.feeCurrency
        state.feeError = null
        state.total = totalValue
        state.totalAsString = totalAsString
        state.totalCurrency = event.totalCurrency
        // No validateAndEmit call follows, so a fee result never triggers another RequestFee and
        // the quote cycle ends here.
        state.amountToUpdatable = false

        emitter.emitState(
            state = state
        )
    }

    /**
     * Stores a fee request failure as is; handleGccReset treats any non-null, non-empty feeError
     * as blocking.
     */
    private fun handleGccFeeError(
        event: TransferEvent.FeeError,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        state.feeError = event.error

        emitter.emitState(
            state = state
        )
    }

    /**
     * Recomputes all required-field errors from the current state, emits them, and passes Reset on
     * only when every check is clear.
     */
    private fun handleGccReset(
        event: TransferEvent.Reset,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        // Uses amountFrom from the last fee quote; if no quote has arrived it is null and
        // BalanceIsSmall cannot be raised.
        state.accountError = checkBalance(
            account = state.account,
            amount = state.amountFrom
        )
        // Only a null amountTo is an error here; its text is not checked.
        state.amountToError = when {
            state.amountTo != null -> emptyList()
            else -> listOf(
                element = TransferGccRemitState.AmountToError.Undefined
            )
        }
        // receiverNameMiddle and receiverNameFourth get no error lists, so they are optional for
        // this check.
        state.payoutBranchError = buildBankErrors(
            bank = state.payoutBranch
        )
        state.payoutCountryError = buildCountryErrors(
            country = state.payoutCountry
        )
        state.purposeOfPaymentError = buildBranchErrors(
            branch = state.purposeOfPayment
        )
        state.receiverAddressError = buildReasonErrors(
            reason = state.receiverAddress
        )
        state.receiverMobileError = buildNoteErrors(
            note = state.receiverMobile
        )
        state.receiverNameFirstError = buildDateErrors(
            date = state.receiverNameFirst
        )
        state.receiverNameLastError = buildDocumentErrors(
            document = state.receiverNameLast
        )
        state.receiverNationalityError = buildReceiverErrors(
            receiver = state.receiverNationality
        )

        emitter.emitState(
            state = state
        )

        // Any one of the eleven error sources stops here, after the errors were emitted for
        // display, and no Reset event goes out.
        if (
            state.accountError.isNotEmpty() ||
            state.amountToError.isNotEmpty() ||
            !state.feeError.isNullOrEmpty() ||
            state.payoutBranchError.isNotEmpty() ||
            state.payoutCountryError.isNotEmpty() ||
            state.purposeOfPaymentError.isNotEmpty() ||
            state.receiverAddressError.isNotEmpty() ||
            state.receiverMobileError.isNotEmpty() ||
            state.receiverNameFirstError.isNotEmpty() ||
            state.receiverNameLastError.isNotEmpty() ||
            state.receiverNationalityError.isNotEmpty()
        ) {
            return
        }

        // Reaching this line means all eleven checks passed; the Reset event is sent on with
        // sticky set.
        emitter.emitEvent(
            event = TransferEvent.Reset,
            sticky = true
        )
    }

    /**
     * Seeds the state from the event's optional fields, loads the account and supported countries,
     * requests transfer setup for the payout country and then a fee quote if inputs allow.
     */
    private fun handleGccInit(
        event: TransferEvent.Init,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        // With an accountId the account is looked up; wallet and card accounts are copied out of
        // Realm with copyFromRealm, any other type gives null, and then the stored account is used
        // instead.
        val accountData = when (event.accountId != null) {
            true -> ServiceLocator.accountRepository!!.readBlocking(
                callback = { repository ->
                    when (val accountFromEvent = repository.findAccount(
                        accountId = event.accountId
                    )) {
                        is WalletAccount -> ServiceLocator.accountRepository!!.write(
                            callback = { repository ->
                                repository.realm.copyFromRealm(accountFromEvent)
                            }
                        )

                        is CardAccount -> ServiceLocator.accountRepository!!.write(
                            callback = { repository ->
                                repository.realm.copyFromRealm(accountFromEvent)
                            }
                        )

                        else -> null
                    }
                }
            )
            false -> null
        }
        // The chosen account still goes through resolveAccount, so an unavailable one is swapped
        // for an available one.
        val account = accountData ?: state.account
        val availableAccount = resolveAccount(
            account = account
        )
        // Each field takes the event value when it is non-null and the stored value otherwise.
        val amountToCurrency = event.amountToCurrency ?: state.amountToCurrency
        val amountToDecimals = getAmountDecimals(
            amountToCurrency = amountToCurrency
        )
        val amountToAsString = formatAmount(
            value = event.amountTo ?: state.amountToAsString,
            decimals = amountToDecimals,
            currentValue = state.amountToAsString
        )
        val amountToValue = amountFormatter.parse(
            value = amountToAsString,
            decimals = amountToDecimals
        )
        val payoutBranchCode = event.payoutBranchCode ?: state.payoutBranch?.code
        // Resolution order: match in the current branch list, which returns the first entry when
        // the code is unmatched; then, only when the list is null or empty, a branch built from
        // the event code alone; then the stored branch. E.g. empty list and event code "X" gives
        // PayoutBranch("X", null, null, null).
        val payoutBranch = findBankByValue(
            value = payoutBranchCode,
            list = state.payoutBranchList
        )
            ?: event.payoutBranchCode?.let { code ->
                PayoutBranch(
                    code,
                    null,
                    null,
                    null
                )
            }
            ?: state.payoutBranch
        // The supported country list is rebuilt on every Init and replaces payoutCountryList
        // below.
        val countryList = loadSupportedCountries()
        // Precedence is reversed from the other fields: a stored country beats the event code, and
        // the last fallback is the profileId value.
        val payoutCountryCode = state.payoutCountry?.code ?: event.payoutCountryCode
            ?: ServiceLocator.profileRepository!!.profileId!!.value
        // A code missing from the list falls back to the first supported country; the
        // RequestInitTransfer below needs a non-null country, so at least one supported country
        // must exist.
        val payoutCountry = findCountryByCode(
            code = payoutCountryCode,
            list = countryList
        )
        val purposeOfPaymentCode = event.purposeOfPaymentCode ?: state.purposeOfPayment?.code
        // Same order as for the branch: match or first of the purpose list, a code-only
        // PurposeOfPayment when the list is null or empty, then the stored purpose.
        val purposeOfPayment = findBranchByValue(
            value = purposeOfPaymentCode,
            list = state.purposeOfPaymentList
        )
            ?: event.purposeOfPaymentCode?.let { code ->
                PurposeOfPayment(
                    code,
                    null
                )
            }
            ?: state.purposeOfPayment
        val receiverAddress = event.receiverAddress ?: state.receiverAddress
        val receiverMobile = event.receiverMobile ?: state.receiverMobile
        val receiverNameFirst = event.receiverNameFirst ?: state.receiverNameFirst
        val receiverNameMiddle = event.receiverNameMiddle ?: state.receiverNameMiddle
        val receiverNameLast = event.receiverNameLast ?: state.receiverNameLast
        val receiverNameFourth = event.receiverNameFourth ?: state.receiverNameFourth
        val receiverNationalityCode = event.receiverNationalityCode ?: state.receiverNationality?.code
        // Same order again for nationality: match or first of the list, a code-only Nationality
        // when the list is null or empty, then the stored value.
        val receiverNationality = findReceiverByValue(
            value = receiverNationalityCode,
            list = state.receiverNationalityList
        )
            ?: event.receiverNationalityCode?.let { code ->
                Nationality(
                    code,
                    null
                )
            }
            ?: state.receiverNationality

        state.account = availableAccount
        state.amountTo = amountToValue
        state.amountToAsString = amountToAsString
        state.amountToCurrency = amountToCurrency
        state.amountToDecimals = amountToDecimals
        state.amountToUpdatable = true
        state.payoutBranch = payoutBranch
        state.payoutCountry = payoutCountry
        state.payoutCountryList = countryList
        state.purposeOfPayment = purposeOfPayment
        state.receiverAddress = receiverAddress
        state.receiverMobile = receiverMobile
        state.receiverNameFirst = receiverNameFirst
        state.receiverNameMiddle = receiverNameMiddle
        state.receiverNameLast = receiverNameLast
        state.receiverNameFourth = receiverNameFourth
        state.receiverNationality = receiverNationality
        // Any earlier quote is dropped, because the account, amount or branch may have changed
        // during Init.
        state.amountFrom = null
        state.amountFromAsString = null
        state.amountFromCurrency = null
        state.fee = null
        state.feeAsString = null
        state.feeCurrency = null
        state.total = null
        state.totalAsString = null
        state.totalCurrency = null

        emitter.emitState(
            state = state
        )

        // templateID and transferID are always sent as null from this handler.
        emitter.emitEffect(
            effect = TransferEffect.RequestInitTransfer(
                payoutCountryCode = payoutCountry!!.code,
                templateID = null,
                transferID = null
            )
        )

        // Runs after RequestInitTransfer, so both the setup request and the fee request or cancel
        // effect go out.
        return validateAndEmit(
            accountId = state.account?.id?.toString(),
            amountToAsString = state.amountToAsString,
            amountToCurrency = state.amountToCurrency,
            payoutBranchCode = state.payoutBranch?.code,
            emitter = emitter
        )
    }

    /**
     * Raises the loading counter by one; handleGccConfirm lowers it by one, so the two must come
     * in pairs.
     */
    private fun handleGccDismiss(
        event: TransferEvent.Dismiss,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        state.amountToUpdatable = false
        state.loading++

        emitter.emitState(
            state = state
        )
    }

    /**
     * Lowers the loading counter; a Confirm without a prior Dismiss takes it below zero and
     * throws.
     */
    private fun handleGccConfirm(
        event: TransferEvent.Confirm,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        state.amountToUpdatable = false
        state.loading--

        if (state.loading < 0) {
            throw IllegalStateException()
        }

        emitter.emitState(
            state = state
        )
    }

    /**
     * Applies a branch pick: resolves it against the current branch list, flags it when missing
     * and re-requests the fee, since the branch code is part of RequestFee.
     */
    private fun handleGccPayoutBranchChanged(
        event: TransferEvent.PayoutBranchChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.payoutBranch == state.payoutBranch
        ) {
            return
        }

        // A null or unmatched code picks the first list entry, and an empty list gives null; e.g.
        // list [A, B] with code "C" selects A.
        val payoutBranch = findBankByValue(
            value = event.payoutBranch?.code,
            list = state.payoutBranchList
        )
        val payoutBranchErrors = buildBankErrors(
            bank = payoutBranch
        )

        state.amountToUpdatable = false
        state.payoutBranch = payoutBranch
        state.payoutBranchError = payoutBranchErrors
        state.amountFrom = null
        state.amountFromAsString = null
        state.amountFromCurrency = null
        state.fee = null
        state.feeAsString = null
        state.feeCurrency = null
        state.total = null
        state.totalAsString = null
        state.totalCurrency = null

        emitter.emitState(
            state = state
        )

        // Uses the resolved branch, which may differ from the event branch, so the request always
        // matches what is stored in state.
        return validateAndEmit(
            accountId = state.account?.id?.toString(),
            amountToAsString = state.amountToAsString,
            amountToCurrency = state.amountToCurrency,
            payoutBranchCode = payoutBranch?.code,
            emitter = emitter
        )
    }

    /**
     * Replaces the branch list and re-selects the stored branch in it by sending
     * PayoutBranchChanged back through reduce.
     */
    private fun handleGccPayoutBranchListChanged(
        event: TransferEvent.PayoutBranchListChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        val payoutBranchList = event.payoutBranchList
        // Resolved against the new list: the stored code if present, else the first entry, else
        // null for an empty list.
        val payoutBranch = findBankByValue(
            value = state.payoutBranch?.code,
            list = payoutBranchList
        )

        state.amountToUpdatable = false
        state.payoutBranchList = payoutBranchList

        emitter.emitState(
            state = state
        )

        // Unlike the purpose and nationality list handlers, this event is sent even when the
        // resolved branch is null; if it equals the stored branch, handleGccPayoutBranchChanged
        // returns early and no new fee request follows.
        emitter.emitEvent(
            event = TransferEvent.PayoutBranchChanged(
                payoutBranch = payoutBranch
            )
        )
    }

    /**
     * Switches the payout country, clearing the currency, branch, purpose and nationality along
     * with their lists and errors, since they belong to the previous country.
     */
    private fun handleGccCountryChanged(
        event: TransferEvent.PayoutCountryChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.payoutCountry == state.payoutCountry
        ) {
            return
        }

        state.amountToUpdatable = false
        state.amountToCurrency = null
        state.payoutBranch = null
        state.payoutBranchList = emptyList()
        state.payoutBranchError = emptyList()
        // A country missing from payoutCountryList is replaced by the list's first entry; an empty
        // list or empty code gives null.
        state.payoutCountry = findCountryByCode(
            code = event.payoutCountry.code,
            list = state.payoutCountryList
        )
        state.payoutCountryError = buildCountryErrors(
            country = state.payoutCountry
        )
        state.purposeOfPayment = null
        state.purposeOfPaymentList = emptyList()
        state.purposeOfPaymentError = emptyList()
        state.receiverNationality = null
        state.receiverNationalityList = emptyList()
        state.receiverNationalityError = emptyList()

        emitter.emitState(
            state = state
        )

        // Needs a non-null payoutCountry, so the event must carry a non-empty code and
        // payoutCountryList must not be empty.
        val payoutCountryCode = state.payoutCountry!!.code

        emitter.emitEffect(
            effect = TransferEffect.RequestInitTransfer(
                payoutCountryCode = payoutCountryCode,
                templateID = null,
                transferID = null
            )
        )

        // The branch and currency were just cleared, so this always emits CancelEffect, dropping
        // any pending fee request.
        return validateAndEmit(
            accountId = state.account?.id?.toString(),
            amountToAsString = state.amountToAsString,
            amountToCurrency = state.amountToCurrency,
            payoutBranchCode = state.payoutBranch?.code,
            emitter = emitter
        )
    }

    /**
     * Applies a purpose pick resolved against the purpose list; no fee request follows because
     * RequestFee does not include the purpose.
     */
    private fun handleGccPurposeOfPaymentChanged(
        event: TransferEvent.PurposeOfPaymentChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.purposeOfPayment == state.purposeOfPayment
        ) {
            return
        }

        // An unmatched code picks the first list entry; an empty list gives null and an Undefined
        // error.
        val purposeOfPayment = findBranchByValue(
            value = event.purposeOfPayment.code,
            list = state.purposeOfPaymentList
        )
        val purposeOfPaymentError = buildBranchErrors(
            branch = purposeOfPayment
        )

        state.amountToUpdatable = false
        state.purposeOfPayment = purposeOfPayment
        state.purposeOfPaymentError = purposeOfPaymentError

        emitter.emitState(
            state = state
        )
    }

    private fun handleGccPurposeOfPaymentListChanged(
        event: TransferEvent.PurposeOfPaymentListChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        val purposeOfPaymentList = event.purposeOfPaymentList
        // The stored purpose is re-resolved in the new list. An empty list makes this null and no
        // follow-up event is sent.
        val purposeOfPayment = findBranchByValue(
            value = state.purposeOfPayment?.code,
            list = purposeOfPaymentList
        )

        state.amountToUpdatable = false
        state.purposeOfPaymentList = purposeOfPaymentList

        emitter.emitState(
            state = state
        )

        // Sending the resolved purpose back through reduce stores it and its error list via
        // handleGccPurposeOfPaymentChanged.
        if (purposeOfPayment != null) {
            emitter.emitEvent(
                event = TransferEvent.PurposeOfPaymentChanged(
                    purposeOfPayment = purposeOfPayment
                )
            )
        }
    }

    /**
     * Stores the receiver address and flags it when null or empty; no fee request follows.
     */
    private fun handleGccReceiverAddressChanged(
        event: TransferEvent.ReceiverAddressChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverAddress == state.receiverAddress
        ) {
            return
        }

        val receiverAddress = event.receiverAddress
        val receiverAddressError = buildReasonErrors(
            reason = receiverAddress
        )
        state.amountToUpdatable = false
        state.receiverAddress = receiverAddress
        state.receiverAddressError = receiverAddressError

        emitter.emitState(
            state = state
        )
    }

    /**
     * Stores the receiver mobile and flags it when null or empty; the content is not otherwise
     * checked.
     */
    private fun handleGccReceiverMobileChanged(
        event: TransferEvent.ReceiverMobileChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverMobile == state.receiverMobile
        ) {
            return
        }

        val receiverMobile = event.receiverMobile
        val receiverMobileError = buildNoteErrors(
            note = receiverMobile
        )

        state.amountToUpdatable = false
        state.receiverMobile = receiverMobile
        state.receiverMobileError = receiverMobileError

        emitter.emitState(
            state = state
        )
    }

    /**
     * Stores the first name and flags it when null or empty via buildDateErrors, which only checks
     * for emptiness.
     */
    private fun handleGccReceiverNameFirstChanged(
        event: TransferEvent.ReceiverNameFirstChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverNameFirst == state.receiverNameFirst
        ) {
            return
        }

        val receiverNameFirst = event.receiverNameFirst
        val date = receiverNameFirst
        val receiverNameFirstError = buildDateErrors(
            date = date
        )

        state.amountToUpdatable = false
        state.receiverNameFirst = date
        state.receiverNameFirstError = receiverNameFirstError

        emitter.emitState(
            state = state
        )
    }

    /**
     * The middle name has no error list and is never validated, so any value, null included, is
     * accepted.
     */
    private fun handleGccReceiverNameMiddleChanged(
        event: TransferEvent.ReceiverNameMiddleChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverNameMiddle == state.receiverNameMiddle
        ) {
            return
        }

        val receiverNameMiddle = event.receiverNameMiddle

        state.amountToUpdatable = false
        state.receiverNameMiddle = receiverNameMiddle

        emitter.emitState(
            state = state
        )
    }

    /**
     * Stores the last name and flags it when null or empty via buildDocumentErrors.
     */
    private fun handleGccReceiverNameLastChanged(
        event: TransferEvent.ReceiverNameLastChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverNameLast == state.receiverNameLast
        ) {
            return
        }

        val receiverNameLast = event.receiverNameLast
        val document = receiverNameLast
        val receiverNameLastError = buildDocumentErrors(
            document = document
        )

        state.amountToUpdatable = false
        state.receiverNameLast = document
        state.receiverNameLastError = receiverNameLastError

        emitter.emitState(
            state = state
        )
    }

    /**
     * Like the middle name, the fourth name is stored without any validation.
     */
    private fun handleGccReceiverNameFourthChanged(
        event: TransferEvent.ReceiverNameFourthChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverNameFourth == state.receiverNameFourth
        ) {
            return
        }

        val receiverNameFourth = event.receiverNameFourth

        state.amountToUpdatable = false
        state.receiverNameFourth = receiverNameFourth

        emitter.emitState(
            state = state
        )
    }

    /**
     * Applies a nationality pick resolved against the nationality list; an unmatched code picks
     * the first entry and an empty list gives null with an Undefined error.
     */
    private fun handleGccReceiverNationalityChanged(
        event: TransferEvent.ReceiverNationalityChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {

        if (
            event.receiverNationality == state.receiverNationality
        ) {
            return
        }

        val receiverNationality = findReceiverByValue(
            value = event.receiverNationality.code,
            list = state.receiverNationalityList
        )
        val receiverNationalityError = buildReceiverErrors(
            receiver = receiverNationality
        )

        state.amountToUpdatable = false
        state.receiverNationality = receiverNationality
        state.receiverNationalityError = receiverNationalityError

        emitter.emitState(
            state = state
        )
    }

    private fun handleGccReceiverNationalityListChanged(
        event: TransferEvent.ReceiverNationalityListChanged,
        state: TransferGccRemitState,
        emitter: ResultSink
    ) {
        val receiverNationalityList = event.receiverNationalityList
        // The stored nationality is re-resolved in the new list. An empty list makes this null and
        // no follow-up event is sent.
        val receiverNationality = findReceiverByValue(
            value = state.receiverNationality?.code,
            list = receiverNationalityList
        )

        // The list is stored before the follow-up event, so handleGccReceiverNationalityChanged
        // resolves against the new list.
        state.amountToUpdatable = false
        state.receiverNationalityList = receiverNationalityList

        emitter.emitState(
            state = state
        )

        if (receiverNationality != null) {
            emitter.emitEvent(
                event = TransferEvent.ReceiverNationalityChanged(
                    receiverNationality = receiverNationality
                )
            )
        }
    }

    /**
     * Sends RequestFee when all four inputs are non-null and non-empty, and CancelEffect
     * otherwise, so every input change either starts a fresh quote or drops a pending one.
     */
    private fun validateAndEmit(
        accountId: String?,
        amountToAsString: String?,
        amountToCurrency: String?,
        payoutBranchCode: String?,
        emitter: ResultSink
    ) {
        // e.g. account id "5", amount "100", currency null gives false and CancelEffect; the
        // amount is checked only as text, so an unparsable but non-empty string still passes.
        val isValid =
            !accountId.isNullOrEmpty() &&
                    !amountToAsString.isNullOrEmpty() &&
                    !amountToCurrency.isNullOrEmpty() &&
                    !payoutBranchCode.isNullOrEmpty()

        when (isValid) {
            // The requireNotNull calls cannot fail here, because isValid already excluded null
            // values.
            true -> emitter.emitEffect(
                effect = TransferEffect.RequestFee(
                    accountId = requireNotNull(accountId),
                    amountTo = requireNotNull(amountToAsString),
                    amountToCurrency = requireNotNull(amountToCurrency),
                    payoutBranchCode = requireNotNull(payoutBranchCode)
                )
            )

            false -> emitter.emitEffect(
                effect = TransferEffect.CancelEffect
            )
        }
    }

    /**
     * Returns the given account if it is available for this transfer; otherwise, including for
     * null, returns a copy of the available account with the highest sortOrder.
     */
    private fun resolveAccount(
        account: Account?
    ): Account? {
        val isAvailable = account?.let { a ->
            return@let isAccountAvailable(
                account = a
            )
        }

        val resolvedAccount = when (isAvailable == true) {
            true -> account
            // Reads the candidates in a nested readBlocking and copies the winner with the realm
            // of the outer write callback; at least one available account must exist, since
            // availableAccount is dereferenced with !!.
            false -> ServiceLocator.accountRepository!!.writeBlocking(
                callback = { repository ->
                    val realm = repository.realm
                    val availableAccount = ServiceLocator.accountRepository!!.readBlocking(
                        callback = { repository ->
                            repository.accounts
                                .filter { account ->
                                    isAccountAvailable(
                                        account = account!!
                                    )
                                }.maxByOrNull { account ->
                                    account!!.sortOrder!!
                                }
                        }
                    )
                    realm.copyFromRealm(
                        availableAccount!!
                    )
                }
            )
        }

        return resolvedAccount
    }

    /**
     * Returns at most one error: Undefined for a null account, BalanceIsUndefined for a null or
     * empty balance, BalanceIsSmall when balance is below amount; e.g. balance "50" and amount 100
     * gives BalanceIsSmall.
     */
    private fun checkBalance(
        account: Account?,
        amount: BigDecimal?
    ): List<TransferGccRemitState.AccountError> {
        val accountErrors = mutableListOf<TransferGccRemitState.AccountError>()
        // An unparsable balance such as "abc" becomes null here, which skips the BalanceIsSmall
        // comparison, so it yields no error at all.
        val value = try {
            account?.balance?.let { value ->
                BigDecimal(value)
            }
        } catch (e: NumberFormatException) {
            null
        }

        when (account == null) {
            true -> accountErrors += TransferGccRemitState.AccountError.Undefined
            false -> when {
                account.balance.isNullOrEmpty() -> accountErrors += TransferGccRemitState.AccountError.BalanceIsUndefined
                value != null &&
                        amount != null &&
                        value < amount -> accountErrors += TransferGccRemitState.AccountError.BalanceIsSmall

                else -> Unit
            }
        }

        // An empty mutable list is swapped for the read-only emptyList(); either way callers can
        // only test for emptiness.
        return accountErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Every amount, fee and total string goes through this single formatter call, with the stored
     * text passed as the fallback.
     */
    private fun formatAmount(
        value: String?,
        decimals: Int,
        currentValue: String?
    ): String? = amountFormatter.formatWithFallback(
        amount = value,
        digitsLimit = decimals,
        fallback = currentValue
    )

    /**
     * Looks up the currency by code and returns its count, used as the decimal limit; a null or
     * unknown code gives 0.
     */
    private fun getAmountDecimals(
        amountToCurrency: String?
    ): Int {
        val currency = ServiceLocator.currencyRepository!!.readBlocking(
            callback = { repository ->
                repository.findCurrency(
                    code = amountToCurrency
                )?.let { model ->
                    when {
                        // A managed Realm proxy is frozen with freezeRealmObject before leaving
                        // the read callback; a plain model is returned unchanged.
                        model is RealmObjectProxy -> freezeRealmObject(model)
                        else -> model
                    }
                }
            }
        )

        return currency?.count ?: 0
    }

    /**
     * Returns null only for a null or empty list; an empty value or unmatched code returns the
     * first entry, e.g. [A, B] with "C" returns A.
     */
    private fun findBankByValue(
        value: String?,
        list: List<PayoutBranch>?
    ): PayoutBranch? {
        when {
            list.isNullOrEmpty() -> return null
            value.isNullOrEmpty() -> return list.first()
            else -> {
                return list.find { bank ->
                    bank.code == value
                } ?: list.first()
            }
        }
    }

    /**
     * Flags a branch that is null or has a null or empty code; a branch built from an event code
     * alone passes if that code is non-empty.
     */
    private fun buildBankErrors(
        bank: PayoutBranch?
    ): List<TransferGccRemitState.PayoutBranchError> {
        val payoutBranchErrors = mutableListOf<TransferGccRemitState.PayoutBranchError>()

        when {
            bank?.code.isNullOrEmpty() -> payoutBranchErrors += TransferGccRemitState.PayoutBranchError.Undefined
            else -> Unit
        }

        return payoutBranchErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Unlike the other finders, an empty code gives null, and an unmatched code gives the first
     * entry or null for an empty list.
     */
    private fun findCountryByCode(
        code: String?,
        list: List<Country>
    ): Country? = when {
        code.isNullOrEmpty() -> null
        else -> list.find { country ->
            country.code == code
        } ?: list.firstOrNull()
    }

    /**
     * Flags a null country or one with an empty code.
     */
    private fun buildCountryErrors(
        country: Country?
    ): List<TransferGccRemitState.PayoutCountryError> {
        val payoutCountryErrors = mutableListOf<TransferGccRemitState.PayoutCountryError>()

        when {
            country?.code.isNullOrEmpty() -> payoutCountryErrors += TransferGccRemitState.PayoutCountryError.Undefined
            else -> Unit
        }

        return payoutCountryErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Uses the provider map's keys as country codes, keeps those whose provider passes the ordinal
     * check, turns each into a Country from the country repository and sorts by name.
     */
    private fun loadSupportedCountries(): List<Country> {
        val syroLioPaymentProviders = ServiceLocator.syroLioPaymentProviderRepository!!.providers
        val syroLioPaymentProviderCodes = syroLioPaymentProviders.keys
        val syroLioPaymentProviderCodeList = syroLioPaymentProviderCodes.toList()
        val payoutCountryCodes = syroLioPaymentProviderCodeList.filter { code ->
            val provider = syroLioPaymentProviders[code]

            // only the provider type handled by this transfer (ordinal 2)
            provider?.ordinal == 2
        }
        // getCountry's result is used as non-null, since sortedBy reads country.name directly.
        val payoutCountries = payoutCountryCodes.map { code ->
            ServiceLocator.countryRepository!!.getCountry(
                code = code
            )
        }.sortedBy { country ->
            country.name
        }

        return payoutCountries
    }

    /**
     * Same pattern as findBankByValue: null for a null or empty list, the first entry for an empty
     * or unmatched value.
     */
    private fun findBranchByValue(
        value: String?,
        list: List<PurposeOfPayment>?
    ): PurposeOfPayment? {
        when {
            list.isNullOrEmpty() -> return null
            value.isNullOrEmpty() -> return list.first()
            else -> {
                return list.find { branch ->
                    branch.code == value
                } ?: list.first()
            }
        }
    }

    /**
     * Flags a purpose that is null or has an empty code.
     */
    private fun buildBranchErrors(
        branch: PurposeOfPayment?
    ): List<TransferGccRemitState.PurposeOfPaymentError> {
        val purposeOfPaymentErrors = mutableListOf<TransferGccRemitState.PurposeOfPaymentError>()

        when {
            branch?.code.isNullOrEmpty() -> purposeOfPaymentErrors += TransferGccRemitState.PurposeOfPaymentError.Undefined
            else -> Unit
        }

        return purposeOfPaymentErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Flags a null or empty receiver address; whitespace-only text passes.
     */
    private fun buildReasonErrors(
        reason: String?
    ): List<TransferGccRemitState.ReceiverAddressError> {
        val receiverAddressErrors = mutableListOf<TransferGccRemitState.ReceiverAddressError>()

        when {
            reason.isNullOrEmpty() -> receiverAddressErrors += TransferGccRemitState.ReceiverAddressError.Undefined
            else -> Unit
        }

        return receiverAddressErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Flags a null or empty receiver mobile; the number format is not checked.
     */
    private fun buildNoteErrors(
        note: String?
    ): List<TransferGccRemitState.ReceiverMobileError> {
        val receiverMobileErrors = mutableListOf<TransferGccRemitState.ReceiverMobileError>()

        when {
            note.isNullOrEmpty() -> receiverMobileErrors += TransferGccRemitState.ReceiverMobileError.Undefined
            else -> Unit
        }

        return receiverMobileErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Flags a null or empty first name; this is the only check applied to it.
     */
    private fun buildDateErrors(
        date: String?
    ): List<TransferGccRemitState.ReceiverNameFirstError> {
        val receiverNameFirstErrors = mutableListOf<TransferGccRemitState.ReceiverNameFirstError>()

        when {
            date.isNullOrEmpty() -> receiverNameFirstErrors += TransferGccRemitState.ReceiverNameFirstError.Undefined
            else -> Unit
        }

        return receiverNameFirstErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Flags a null or empty last name.
     */
    private fun buildDocumentErrors(
        document: String?
    ): List<TransferGccRemitState.ReceiverNameLastError> {
        val receiverNameLastErrors = mutableListOf<TransferGccRemitState.ReceiverNameLastError>()

        when {
            document.isNullOrEmpty() -> receiverNameLastErrors += TransferGccRemitState.ReceiverNameLastError.Undefined
            else -> Unit
        }

        return receiverNameLastErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Same pattern as findBankByValue: null for a null or empty list, the first entry for an empty
     * or unmatched value.
     */
    private fun findReceiverByValue(
        value: String?,
        list: List<Nationality>?
    ): Nationality? {
        when {
            list.isNullOrEmpty() -> return null
            value.isNullOrEmpty() -> return list.first()
            else -> {
                return list.find { receiver ->
                    receiver.code == value
                } ?: list.first()
            }
        }
    }

    /**
     * Flags a nationality that is null or has an empty code.
     */
    private fun buildReceiverErrors(
        receiver: Nationality?
    ): List<TransferGccRemitState.ReceiverNationalityError> {
        val receiverNationalityErrors = mutableListOf<TransferGccRemitState.ReceiverNationalityError>()

        when {
            receiver?.code.isNullOrEmpty() -> receiverNationalityErrors += TransferGccRemitState.ReceiverNationalityError.Undefined
            else -> Unit
        }

        return receiverNationalityErrors.ifEmpty {
            emptyList()
        }
    }

    /**
     * Returns true when any valid AvailableTransfer row of type "cash_pickup_gcc_out" names this
     * account: a wallet matches by its own id, a card by its wallet's id, and any other account
     * type is never available.
     */
    private fun isAccountAvailable(
        account: Account
    ): Boolean {
        val isAvailable = ServiceLocator.availableTransferRepository!!.readBlocking(
            callback = { repository ->
                val realm = repository.realm
                val availableTransferTypeQuery = realm.where(AvailableTransfer::class.java)
                val availableTransferTypeNextQuery = availableTransferTypeQuery.equalTo(
                    "type",
                    "cash_pickup_gcc_out"
                )
                val availableTransfers = availableTransferTypeNextQuery.findAll()
                val validAvailableTransfers = availableTransfers.filter { availableTransfer ->
                    availableTransfer != null &&
                            RealmObject.isValid(availableTransfer) &&
                            availableTransfer.accountId != null &&
                            availableTransfer.targetId != null
                }
                val availableTransferAccountIds = validAvailableTransfers.map { availableTransfer ->
                    availableTransfer.accountId
                }

                for (availableTransferAccountId in availableTransferAccountIds) {
                    if (account is WalletAccount && account.id == availableTransferAccountId) {
                        return@readBlocking true
                    }
                    if (account is CardAccount) {
                        // A card account must have a wallet, since it is dereferenced with !!;
                        // with no matching rows the loop ends and false is returned.
                        val walletAccount = account.wallet!!
                        if (walletAccount.id == availableTransferAccountId) {
                            return@readBlocking true
                        }
                    }
                }

                return@readBlocking false
            }
        )

        return isAvailable
    }
}
