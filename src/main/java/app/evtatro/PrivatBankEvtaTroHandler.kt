/*
 * Turns form events for an outgoing transfer into changes on a mutable state object, which the
 * caller owns and which is changed in place. Each branch of reduce updates fields, recomputes the
 * matching error lists and emits the state through the sink unless it returns early. Branches that
 * change the account, the amount or the target currency then call emitValidationResult, which
 * emits either a RequestFee or a Dismiss effect. The quote comes back as FeeChanged or FeeError
 * events. Account choice goes through getAccount and isAccountAllowed, and decimal counts come
 * from getAmountDecimals; all of them block on repository reads.
 */
package app.evtatro

import account.Account
import account.CardAccount
import account.WalletAccount
import model.AvailableTransfer as AvailableTransferWalletAccount
import app.evtatro.TransferOutgoingEvtaTroViaPrivatBankState.AccountError
import app.evtatro.TransferOutgoingEvtaTroViaPrivatBankState.AmountFromError
import app.evtatro.TransferOutgoingEvtaTroViaPrivatBankState.ReceiverMobileError
import app.evtatro.TransferOutgoingEvtaTroViaPrivatBankState.ReceiverNameFirstError
import app.evtatro.TransferOutgoingEvtaTroViaPrivatBankState.ReceiverNameLastError
import app.util.freezeRealmObject
import app.money.CurrencyUnit
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.utils.currency.SpacedNumberFormatter
import io.realm.kotlin.isManaged
import io.realm.kotlin.isValid
import io.realm.kotlin.where
import java.math.BigDecimal
import java.util.ArrayList

/**
 * init and dispose do nothing. The only instance state is the formatter, so all form data lives in
 * the state object passed to reduce.
 */
class PrivatBankEvtaTroHandler : Reducer {

    /**
     * One formatter both formats raw input into display text and parses that text back into a
     * BigDecimal for a given number of decimals.
     */
    private val amountFormatter = SpacedNumberFormatter()

    override fun init() {
    }

    override fun dispose() {
    }

    override fun reduce(event: Event, state: CopyableState, resultSink: ResultSink) {
        // Both casts throw ClassCastException if the store passes an event or state of any other
        // type.
        val e = event as EvtaTroEvent
        val s = state as TransferOutgoingEvtaTroViaPrivatBankState
        when (e) {
            is EvtaTroEvent.AccountChanged -> {
                // Если выбранный счет не изменился
                if (e.account == s.account) return

                // The stored account can differ from e.account, because getAccount swaps an
                // account that is not allowed for the allowed account with the greatest sortOrder.
                val account = getAccount(e.account)

                var amountFromDecimals = s.amountFromDecimals
                var amountFrom = s.amountFrom
                var amountFromAsString = s.amountFromAsString
                var amountFromError = s.amountFromError
                val amountFromCurrency: String? = account?.currency
                // The amount text is reformatted only when the source currency differs from the
                // stored one. Decimals are reset to 0, the text is parsed again and its error list
                // rebuilt. With the same currency, the old amount values are kept as they were.
                if (amountFromCurrency != s.amountFromCurrency) {
                    amountFromDecimals = 0
                    amountFromAsString = formatAmountInput(s.amountFromAsString, amountFromDecimals, s.amountFromAsString)
                    amountFrom = amountFormatter.parseAmount(amountFromAsString, amountFromDecimals)
                    amountFromError = buildAmountErrors(amountFrom)
                }
                // Recomputed on every account change, because the new account's balance may no
                // longer cover the same amount.
                val accountError = buildBalanceWarnings(account, amountFrom)

                s.account = account
                s.accountError = accountError
                s.amountFrom = amountFrom
                s.amountFromAsString = amountFromAsString
                s.amountFromCurrency = amountFromCurrency
                s.amountFromDecimals = amountFromDecimals
                s.amountFromError = amountFromError
                // Marks the amount as not typed by the user. A manual edit sets this to false.
                s.amountFromUpdatable = true
                // Quote fields from the previous account are cleared before a new fee request goes
                // out. Unlike the amount branch, feeError is left as it was here.
                s.amountTo = null
                s.amountToAsString = null
                s.fee = null
                s.feeAsString = null
                s.feeCurrency = null
                s.total = null
                s.totalAsString = null
                s.totalCurrency = null
                // State is emitted before the fee request, so the form shows cleared quote fields
                // while the request is pending.
                resultSink.emitState(s)

                emitValidationResult(
                    accountId = s.account?.id?.toString(),
                    amountFromAsString = s.amountFromAsString,
                    currencyTo = s.amountToCurrency,
                    resultSink = resultSink
                )
            }

            is EvtaTroEvent.AmountFromChanged -> {
                // Если поле изменяется на тоже самое значение
                if (e.amountFrom == s.amountFromAsString) return

                // The new text is formatted with 0 decimals, whatever the source currency, and the
                // previous text is passed as the fallback argument.
                val amountFromAsString =
                    formatAmountInput(e.amountFrom, 0, s.amountFromAsString)
                val amountFrom = amountFormatter.parseAmount(amountFromAsString, 0)
                val amountFromError = buildAmountErrors(amountFrom)

                // Обновление поля списываемой суммы
                s.amountFrom = amountFrom
                s.amountFromAsString = amountFromAsString
                s.amountFromDecimals = 0
                s.amountFromError = amountFromError
                // false marks the amount as typed by the user. AccountChanged and Init set it back
                // to true.
                s.amountFromUpdatable = false

                // Сброс всех полей, зависящих от введенной суммы
                s.amountTo = null
                s.amountToAsString = null
                s.fee = null
                s.feeAsString = null
                s.feeCurrency = null
                // Unlike AccountChanged, a new amount also clears any earlier fee error.
                s.feeError = null
                s.total = null
                s.totalAsString = null
                s.totalCurrency = null
                resultSink.emitState(s)

                emitValidationResult(
                    accountId = s.account?.id?.toString(),
                    amountFromAsString = s.amountFromAsString,
                    currencyTo = s.amountToCurrency,
                    resultSink = resultSink
                )
            }

            is EvtaTroEvent.Reset -> {
                // Every error list is rebuilt from the current values, so fields the user never
                // touched also get their errors. Note that the mobile field is checked by
                // buildPayeeNameErrors, the first name by buildPayeeCityErrors and the last name
                // by buildPayeeCountryErrors.
                s.accountError = buildBalanceWarnings(s.account, s.amountFrom)
                s.amountFromError = buildAmountErrors(s.amountFrom)
                s.receiverMobileError = buildPayeeNameErrors(s.receiverMobile)
                s.receiverNameFirstError = buildPayeeCityErrors(s.receiverNameFirst)
                s.receiverNameLastError = buildPayeeCountryErrors(s.receiverNameLast)
                resultSink.emitState(s)

                // feeError is tested with isNullOrEmpty because the other branches set it to null.
                // Reset is emitted again as an event only when every list is empty.
                if (s.accountError.isEmpty() &&
                    s.amountFromError.isEmpty() &&
                    s.feeError.isNullOrEmpty() &&
                    s.receiverMobileError.isEmpty() &&
                    s.receiverNameFirstError.isEmpty() &&
                    s.receiverNameLastError.isEmpty()
                ) {
                    resultSink.emitEvent(EvtaTroEvent.Reset, true)
                }
            }

            is EvtaTroEvent.CurrencyToChanged -> {
                // Если выбранная валюта не изменилась
                if (e.currencyTo == s.amountToCurrency) return

                // A currency that is not in the list becomes the first entry. For example, "GBP"
                // with list [USD, EUR] gives "USD", and any value with an empty list gives null.
                val amountToCurrency = resolveSelection(e.currencyTo, s.amountToCurrencyList)

                val amountToDecimals = getAmountDecimals(amountToCurrency)
                // The existing received amount text is reformatted and parsed again with the new
                // currency's decimals. Fee and total are then cleared until a new quote arrives.
                val amountToAsString =
                    formatAmountInput(s.amountToAsString, amountToDecimals, s.amountToAsString)

                s.amountTo = amountFormatter.parseAmount(amountToAsString, amountToDecimals)
                s.amountToAsString = amountToAsString
                s.amountToCurrency = amountToCurrency
                s.amountToDecimals = amountToDecimals
                s.fee = null
                s.feeAsString = null
                s.feeCurrency = null
                s.feeError = null
                s.total = null
                s.totalAsString = null
                s.totalCurrency = null
                resultSink.emitState(s)

                emitValidationResult(
                    accountId = s.account?.id?.toString(),
                    amountFromAsString = s.amountFromAsString,
                    currencyTo = s.amountToCurrency,
                    resultSink = resultSink
                )
            }

            is EvtaTroEvent.CurrencyToListChanged -> {
                // There is no equality check here, so every list event emits state and a
                // validation result.
                val currencyList = e.currencyToList
                s.amountToCurrencyList = currencyList
                val currentCurrency = s.amountToCurrency
                // The current selection is kept if it is still in the new list. The default is
                // tried only when nothing is selected. If the current currency is not in the list,
                // the first entry is used even if the default is present. An empty list gives null.
                s.amountToCurrency = resolveSelection(currentCurrency ?: e.currencyTo, currencyList)
                // Decimals follow the resolved currency and fall back to 0 when it is null.
                s.amountToDecimals = getAmountDecimals(s.amountToCurrency)
                resultSink.emitState(s)

                emitValidationResult(
                    accountId = s.account?.id?.toString(),
                    amountFromAsString = s.amountFromAsString,
                    currencyTo = s.amountToCurrency,
                    resultSink = resultSink
                )
            }

            is EvtaTroEvent.FeeChanged -> {
                // Ответ с валютой, которой нет в списке, не применяется
                val amountToCurrency = resolveSelection(e.amountToCurrency, s.amountToCurrencyList)
                // The response is kept only if its currency resolves to itself. For example, "EUR"
                // against [USD] resolves to "USD" and the response is dropped. A null currency
                // passes only when the list is empty, because both sides are then null.
                if (amountToCurrency != e.amountToCurrency) return

                // Received amount, fee and total are each formatted with their own currency's
                // decimals, and each receives its own previous text as the fallback.
                val amountToDecimals = getAmountDecimals(amountToCurrency)
                val amountToAsString = formatAmountInput(e.amountToValue, amountToDecimals, s.amountToAsString)
                val amountTo = amountFormatter.parseAmount(amountToAsString, amountToDecimals)

                val feeCurrency = e.feeCurrency
                val feeDecimals = getAmountDecimals(feeCurrency)
                val feeAsString = formatAmountInput(e.feeValue, feeDecimals, s.feeAsString)
                val fee = amountFormatter.parseAmount(feeAsString, feeDecimals)

                // A null or unparseable rate string gives a null rate, which still overwrites the
                // stored one.
                val rate = e.rate?.toBigDecimalOrNull()

                val totalCurrency = e.totalCurrency
                val totalDecimals = getAmountDecimals(totalCurrency)
                val totalAsString = formatAmountInput(e.totalValue, totalDecimals, s.totalAsString)
                val total = amountFormatter.parseAmount(totalAsString, totalDecimals)

                s.amountTo = amountTo
                s.amountToAsString = amountToAsString
                s.amountToCurrency = amountToCurrency
                s.amountToDecimals = amountToDecimals
                s.fee = fee
                s.feeAsString = feeAsString
                s.feeCurrency = feeCurrency
                // A successful quote clears any error left by an earlier FeeError.
                s.feeError = null
                s.total = total
                s.rate = rate
                s.totalAsString = totalAsString
                s.totalCurrency = totalCurrency
                resultSink.emitState(s)
            }

            is EvtaTroEvent.FeeError -> {
                // Only the error is stored. Quote fields from an earlier FeeChanged stay as they
                // were.
                s.feeError = e.error
                resultSink.emitState(s)
            }

            is EvtaTroEvent.Init -> {
                // Only WalletAccount and CardAccount results are kept, as unmanaged copies. Any
                // other type, or an id that is not found, yields null, and the state's account is
                // tried next.
                val accountFromEvent: Account? = if (e.accountID != null) {
                    ServiceLocator.accountRepository!!.readBlocking {
                        when (val account = findAccountById(e.accountID)) {
                            is WalletAccount -> account.unmanaged()
                            is CardAccount -> account.unmanaged()
                            else -> null
                        }
                    }
                } else {
                    null
                }

                val account = getAccount(accountFromEvent ?: s.account)
                val amountFromCurrency = account?.currency
                // Each field given in the event overrides the state. A null field in the event
                // keeps the stored value.
                val amountFromAsString =
                    formatAmountInput(e.amountFrom ?: s.amountFromAsString, 0, s.amountFromAsString)
                val amountFrom = amountFormatter.parseAmount(amountFromAsString, 0)
                // The requested currency is checked against the currently stored list, so before
                // any list arrives this gives null.
                val amountToCurrency = resolveSelection(e.amountToCurrency ?: s.amountToCurrency, s.amountToCurrencyList)
                val amountToDecimals = getAmountDecimals(amountToCurrency)
                val receiverMobile = e.receiverMobile ?: s.receiverMobile
                val receiverNameFirst = e.receiverNameFirst ?: s.receiverNameFirst
                val receiverNameLast = e.receiverNameLast ?: s.receiverNameLast

                s.account = account
                s.amountFrom = amountFrom
                s.amountFromAsString = amountFromAsString
                s.amountFromCurrency = amountFromCurrency
                s.amountFromDecimals = 0
                s.amountFromUpdatable = true
                s.amountTo = null
                s.amountToAsString = null
                s.amountToCurrency = amountToCurrency
                s.amountToDecimals = amountToDecimals
                s.receiverMobile = receiverMobile
                s.receiverNameFirst = receiverNameFirst
                s.receiverNameLast = receiverNameLast
                s.fee = null
                s.feeAsString = null
                s.feeCurrency = null
                s.total = null
                s.totalAsString = null
                s.totalCurrency = null
                resultSink.emitState(s)

                // The effect carries the requested currency before resolution, not
                // s.amountToCurrency. With an empty list, the event's currency is still sent while
                // the state holds null.
                resultSink.emitEffect(EvtaTroEffect.RequestInitTransfer(e.amountToCurrency ?: s.amountToCurrency))

                emitValidationResult(
                    accountId = s.account?.id?.toString(),
                    amountFromAsString = s.amountFromAsString,
                    currencyTo = s.amountToCurrency,
                    resultSink = resultSink
                )
            }

            is EvtaTroEvent.Confirm -> {
                // loading counts outstanding operations. Confirm adds one and Dismiss removes one.
                s.loading++
                resultSink.emitState(s)
            }

            is EvtaTroEvent.Dismiss -> {
                // Завершений загрузки не может быть больше, чем начал
                if (--s.loading < 0) {
                    // The decrement has already happened when this throws, so the state is left
                    // holding -1.
                    throw IllegalStateException()
                }
                resultSink.emitState(s)
            }

            is EvtaTroEvent.Notice -> {
                // The notice is stored as purposeOfPayment. An equal value skips emission.
                if (e.notice == s.purposeOfPayment) return
                s.purposeOfPayment = e.notice
                resultSink.emitState(s)
            }

            is EvtaTroEvent.ReceiverMobileChanged -> {
                // The three receiver branches only check for emptiness and never call
                // emitValidationResult, so editing them does not request a new fee.
                if (e.receiverMobile == s.receiverMobile) return
                val receiverMobile = e.receiverMobile
                val receiverMobileError = buildPayeeNameErrors(receiverMobile)
                s.receiverMobile = receiverMobile
                s.receiverMobileError = receiverMobileError
                resultSink.emitState(s)
            }

            is EvtaTroEvent.ReceiverNameFirstChanged -> {
                if (e.receiverNameFirst == s.receiverNameFirst) return
                val receiverNameFirst = e.receiverNameFirst
                val receiverNameFirstError = buildPayeeCityErrors(receiverNameFirst)
                s.receiverNameFirst = receiverNameFirst
                s.receiverNameFirstError = receiverNameFirstError
                resultSink.emitState(s)
            }

            is EvtaTroEvent.ReceiverNameLastChanged -> {
                if (e.receiverNameLast == s.receiverNameLast) return
                val receiverNameLast = e.receiverNameLast
                val receiverNameLastError = buildPayeeCountryErrors(receiverNameLast)
                s.receiverNameLast = receiverNameLast
                s.receiverNameLastError = receiverNameLastError
                resultSink.emitState(s)
            }
        }
    }

    /**
     * The checks run in a fixed order: account id, amount text, target currency. The first one
     * that fails emits Dismiss and stops. For example, id "42", amount "" and currency "USD" emits
     * Dismiss. Only the amount text is checked, not the parsed amount, so non-empty text that
     * failed to parse still reaches RequestFee.
     */
    private fun emitValidationResult(
        accountId: String?,
        amountFromAsString: String?,
        currencyTo: String?,
        resultSink: ResultSink
    ) {
        // A null id counts as missing, the same as an empty one.
        val hasAccountId = accountId?.isNotEmpty() ?: false
        if (hasAccountId.not()) {
            resultSink.emitEffect(EvtaTroEffect.Dismiss)
            return
        }

        val validAmountFrom = !amountFromAsString.isNullOrEmpty()
        if (!validAmountFrom) {
            resultSink.emitEffect(EvtaTroEffect.Dismiss)
            return
        }

        val validCurrencyTo = !currencyTo.isNullOrEmpty()
        if (validCurrencyTo.not()) {
            resultSink.emitEffect(EvtaTroEffect.Dismiss)
            return
        }

        resultSink.emitEffect(
            EvtaTroEffect.RequestFee(
                accountId,
                amountFromAsString,
                currencyTo
            )
        )
    }

    /**
     * An allowed account is returned unchanged. Otherwise the allowed account with the greatest
     * sortKey is picked. If no account is allowed, null is returned.
     */
    private fun getAccount(account: Account?): Account? {
        // An allowed account is returned as the same object, with no unmanaged copy made.
        if (account != null && isAccountAllowed(account)) {
            return account
        } else {
            // The candidate search runs as a read nested inside a write block. Each candidate
            // calls isAccountAllowed, which does its own repository read, and the chosen account
            // is returned as an unmanaged copy. A null sortOrder on an allowed account throws at
            // the !!.
            return ServiceLocator.accountRepository!!.writeBlocking {
                val account = ServiceLocator.accountRepository!!
                    .readBlocking {
                        accounts()
                            .filter { isAccountAllowed(it!!) }
                            .maxByOrNull { it!!.sortOrder!! }
                    }
                account?.unmanaged()
            }
        }
    }

    /**
     * проверяем баланс
     */
    private fun buildBalanceWarnings(account: Account?, amount: BigDecimal?): List<AccountError> {
        // At most one error is added, because the when picks the first matching case.
        val list = ArrayList<AccountError>()
        val balance = try {
            // A null balance makes the BigDecimal constructor throw NullPointerException, and text
            // that is not a number throws NumberFormatException. Both give a null balance.
            BigDecimal(account?.balance)
        } catch (e: NullPointerException) {
            null
        } catch (e: java.lang.NumberFormatException) {
            null
        }

        when {
            account == null -> {
                list.add(AccountError.Undefined)
            }

            // Null or empty balance text gives BalanceIsUndefined. Non-empty text that fails to
            // parse adds no error, because the next case needs a non-null balance.
            account.balance.isNullOrEmpty() -> {
                list.add(AccountError.BalanceIsUndefined)
            }

            // For example, balance "100.00" with amount 150 compares to -1 and gives
            // BalanceIsSmall. An equal balance compares to 0 and adds no error.
            balance != null && amount != null && balance.compareTo(amount) == -1 -> {
                list.add(AccountError.BalanceIsSmall)
            }
        }
        return if (list.isEmpty()) {
            emptyList()
        } else {
            list
        }
    }

    private fun formatAmountInput(
        input: String?,
        decimals: Int,
        oldAmountAsString: String?
    ): String? {
        return amountFormatter.formatWithFallback(input, decimals, oldAmountAsString)
    }

    private fun getAmountDecimals(currency: String?): Int {
        // An unknown or null currency gives 0 decimals. A managed result is frozen before it
        // leaves the read block, and getPrecision is then called on the returned object.
        val scale: Int? = ServiceLocator.currencyRepository!!
            .readBlocking {
                val currencyUnit = findCurrency(currency)
                if (currencyUnit == null || !currencyUnit.isManaged()) {
                    currencyUnit
                } else {
                    currencyUnit.freezeRealmObject<CurrencyUnit>()
                }
            }
            ?.getPrecision()
        return scale ?: 0
    }

    private fun buildAmountErrors(amount: BigDecimal?): List<AmountFromError> {
        // A null amount means parseAmount produced no value, so the error list holds Undefined.
        return if (amount != null) {
            emptyList()
        } else {
            listOf(AmountFromError.Undefined)
        }
    }

    /**
     * Проверяет валидность валюты предлагая значение по умолчанию
     */
    private fun resolveSelection(currentCurrency: String?, list: List<String>): String? {
        // An empty list, as before the currency list has arrived, gives null.
        return if (list.contains(currentCurrency)) {
            currentCurrency
        } else {
            // A null or unlisted currency falls to the first entry, and an empty list gives null.
            list.firstOrNull()
        }
    }

    /**
     * Null or empty text gives a one-item Undefined list. Any other text, including blanks,
     * passes.
     */
    private fun buildPayeeNameErrors(s: String?): List<ReceiverMobileError> {
        val errorList = mutableListOf<ReceiverMobileError>()
        if (s.isNullOrEmpty()) {
            errorList += ReceiverMobileError.Undefined
        }
        return if (errorList.isEmpty()) {
            emptyList()
        } else {
            errorList
        }
    }

    /**
     * The same emptiness-only check, typed for the receiverNameFirst errors.
     */
    private fun buildPayeeCityErrors(s: String?): List<ReceiverNameFirstError> {
        val errorList = mutableListOf<ReceiverNameFirstError>()
        if (s.isNullOrEmpty()) {
            errorList += ReceiverNameFirstError.Undefined
        }
        return if (errorList.isEmpty()) {
            emptyList()
        } else {
            errorList
        }
    }

    /**
     * The same emptiness-only check, typed for the receiverNameLast errors.
     */
    private fun buildPayeeCountryErrors(s: String?): List<ReceiverNameLastError> {
        val errorList = mutableListOf<ReceiverNameLastError>()
        if (s.isNullOrEmpty()) {
            errorList += ReceiverNameLastError.Undefined
        }
        return if (errorList.isEmpty()) {
            emptyList()
        } else {
            errorList
        }
    }

    private fun isAccountAllowed(account: Account): Boolean {
        // The records are read again on every call. Records that are invalid or have a null
        // accountId or currency are skipped, and the accountId of each remaining record is
        // collected.
        val accounts = ServiceLocator.availableTransferRepository!!
            .readBlocking {
                realm.where<AvailableTransferWalletAccount>()
                    .equalTo("type", "cash_pickup_gcc_out")
                    .findAll()
                    .filter { it != null && it.isValid() && it.accountId != null && it.currency != null }
                    .map { it.accountId }
            }

        // A WalletAccount matches by its own walletId and a CardAccount by its wallet's walletId.
        // Any other account type is never allowed, and an empty record list allows no account.
        return accounts.any { accountId ->
            if (account is WalletAccount && account.walletId == accountId) {
                true
            } else if (account is CardAccount && account.wallet?.walletId == accountId) {
                true
            } else {
                false
            }
        }
    }
}
