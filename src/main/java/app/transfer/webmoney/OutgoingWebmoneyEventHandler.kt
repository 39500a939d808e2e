/*
 * Drives the outgoing WebMoney transfer form by handling each event, changing the shared
 * TransferOutgoingWebmoneyState in place and pushing it to the ResultSink. Changes to account,
 * amount or purse clear the fee and total and then ask for a new summary through a SummaryRequest
 * effect. A SummaryResponse later fills in the fee and total, which is the only way the send
 * button can become enabled. Retry emits a validation effect, ValidateErrorResponse writes back
 * the error lists per field, and Reset turns the state into a TransferRequest event. An account
 * counts as usable only when a matching "webmoney_out" AvailableTransfer record exists.
 */
package app.transfer.webmoney

import account.Account
import account.CardAccount
import account.WalletAccount
import app.services.ServiceLocator
import app.store.Event
import app.store.CopyableState as PrecheckAccountTo
import app.store.Reducer
import app.store.ResultSink
import app.util.freezeRealmObject
import app.utils.currency.SpacedNumberFormatter
import io.realm.kotlin.isManaged
import io.realm.kotlin.isValid
import java.math.BigDecimal
import model.AvailableTransfer

class OutgoingWebmoneyEventHandler :
	Reducer {

	/**
	 * Formats and parses the amount text, always with the state's amountToDecimals.
	 */
	val cache = SpacedNumberFormatter()

	/**
	 * Neither init nor dispose holds resources, so both do nothing.
	 */
	override fun init() = Unit
	override fun dispose() = Unit

	override fun reduce(event: Event, state: PrecheckAccountTo, sink: ResultSink) {
		// Both casts throw ClassCastException if this reducer is given a state or event of another
		// type.
		val st = state as TransferOutgoingWebmoneyState
		event as TransferOutgoingEvent
		when (event) {
			is TransferOutgoingEvent.AccountChanged -> {
				// When the account is the same one, the handler returns before emitting any state
				// or summary request.
				if (event.account == st.account) return
				if (event.account == st.account) return
				// An account that is not available is swapped for the best available wallet, which
				// may be null.
				st.account = getAccount(event.account)
				st.accountError = emptyList()
				st.fallbackAccountID = st.account.fallbackAccountID
				st.amountToUpdatable = false
				// Passing a null fee makes canTransfer return false, so the button stays off until
				// a SummaryResponse arrives.
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, null)
				st.fee = null
				st.feeDecimals = 0
				st.feeCurrency = null
				st.total = null
				st.totalDecimals = 0
				st.totalCurrency = null
				sink.emitState(state)
				emitTransfer(st.account, st.amountTo, st.fallbackAccountID, st.webmoneyWalletNumber, sink)
			}
			is TransferOutgoingEvent.AmountToChanged -> {
				if (event.amountTo == st.amountToAsString) return
				// The raw text is rebuilt first and the number is parsed from the formatted text,
				// so amountTo always matches what is shown.
				st.amountToAsString = cache.formatWithFallback(event.amountTo, st.amountToDecimals, st.amountToAsString)
				st.amountTo = cache.parseAmount(st.amountToAsString, st.amountToDecimals)
				st.amountToUpdatable = false
				st.amountToError = emptyList()
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, null)
				st.fee = null
				st.feeDecimals = 0
				st.feeCurrency = null
				st.total = null
				st.totalDecimals = 0
				st.totalCurrency = null
				sink.emitState(state)
				emitTransfer(st.account, st.amountTo, st.fallbackAccountID, st.webmoneyWalletNumber, sink)
			}
			is TransferOutgoingEvent.Init -> {
				// The account is read by a numeric id, so a non-numeric id throws
				// NumberFormatException. Only wallet and card accounts are copied out of the
				// realm; any other type gives null.
				val a = event.accountID?.let { id ->
					ServiceLocator.accountRepository!!.readBlocking {
						when (val a = findAccountById(id.toLong())) {
							is WalletAccount -> ServiceLocator.accountRepository!!.writeTransaction { realm.copyFromRealm(a) }
							is CardAccount -> ServiceLocator.accountRepository!!.writeTransaction { realm.copyFromRealm(a) }
							else -> null
						}
					}
				}
				// An account already in the state wins over the one loaded from the event.
				st.account = getAccount(st.account ?: a)
				st.fallbackAccountID = st.account.fallbackAccountID
				// The purse already in the state wins over the event's purse. If normalising
				// fails, the current state value is kept.
				st.webmoneyWalletNumber = (st.webmoneyWalletNumber ?: event.webmoneyWalletNumber).normalizeWebmoneyPurse(st.webmoneyWalletNumber)
				st.purposeOfPayment = st.purposeOfPayment ?: event.purposeOfPayment
				st.protectionCode = st.protectionCode ?: event.protectionCode
				// Text the user has already typed wins over the event's amount.
				val amountTo = st.amountToAsString ?: event.amountTo
				st.amountToAsString = cache.formatWithFallback(amountTo, st.amountToDecimals, st.amountToAsString)
				st.amountTo = cache.parseAmount(st.amountToAsString, st.amountToDecimals)
				// Init is the only handler that sets this flag to true; every edit handler sets it
				// to false.
				st.amountToUpdatable = true
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, null)
				st.accountError = emptyList()
				st.amountToError = emptyList()
				st.purposeOfPaymentError = emptyList()
				st.protectionCodeError = emptyList()
				st.webmoneyWalletNumberError = emptyList()
				st.fee = null
				st.feeDecimals = 0
				st.feeCurrency = null
				st.total = null
				st.totalDecimals = 0
				st.totalCurrency = null
				sink.emitState(state)
				emitTransfer(st.account, st.amountTo, st.fallbackAccountID, st.webmoneyWalletNumber, sink)
			}
			is TransferOutgoingEvent.Cancel -> {
				// loading acts as a counter. Back lowers it, but never below zero.
				st.loading += 1
				sink.emitState(state)
			}
			is TransferOutgoingEvent.Back -> {
				st.loading = (st.loading - 1).coerceAtLeast(0)
				sink.emitState(state)
			}
			is TransferOutgoingEvent.PurposeOfPaymentChanged -> {
				st.purposeOfPayment = event.purposeOfPayment
				st.purposeOfPaymentError = emptyList()
				// Unlike the handlers that reset the fee, this one passes the current fee, so a
				// summary that has already arrived keeps the button enabled.
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, st.fee)
				sink.emitState(state)
			}
			is TransferOutgoingEvent.ProtectionCodeChanged -> {
				st.protectionCode = event.protectionCode
				st.protectionCodeError = emptyList()
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, st.fee)
				sink.emitState(state)
			}
			is TransferOutgoingEvent.SummaryResponse -> {
				// Each decimals value comes from its own currency, so fee and total can round
				// differently.
				st.fee = event.fee
				st.feeDecimals = getDecimals(event.feeCurrency)
				st.feeCurrency = event.feeCurrency
				st.rate = event.rate
				st.total = event.total
				st.totalDecimals = getDecimals(event.totalCurrency)
				st.totalCurrency = event.totalCurrency
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, st.fee)
				sink.emitState(state)
			}
			is TransferOutgoingEvent.Retry -> {
				val asx = st.account
				val amt = st.amountTo
				val poz = st.purposeOfPayment
				val pcx = st.protectionCode
				val wmp = st.webmoneyWalletNumber
				// Protection code is optional here. The amount is sent with toPlainString, so 1E+3
				// goes out as "1000" rather than in exponent form.
				if (asx != null && asx.isAvailable && amt != null && amt > BigDecimal.ZERO && !poz.isNullOrEmpty() && !wmp.isNullOrEmpty()) {
					sink.emitEffect(WebmoneyEffect.ValidateRequest(asx.id.toString(), wmp, poz, pcx, 1, amt.toPlainString()))
				}
			}
			is TransferOutgoingEvent.Reset -> {
				// These non-null assertions throw if account, its id, amount, purpose or purse is
				// missing. Fee, total and their currencies may still be null.
				val x = st.account!!
				val accountID = x.id!!.toString()
				val amountTo = st.amountTo!!
				val amountToCurrency = st.amountToCurrency
				val fee = st.fee
				val feeCurrency = st.feeCurrency
				val protectionCode = st.protectionCode
				val purposeOfPayment = st.purposeOfPayment!!
				val total = st.total
				val totalCurrency = st.totalCurrency
				val walletNumber = st.webmoneyWalletNumber!!
				sink.emitEvent(TransferOutgoingEvent.TransferRequest(accountID, amountTo, amountToCurrency, fee, feeCurrency, protectionCode, purposeOfPayment, total, totalCurrency, walletNumber), true)
			}
			is TransferOutgoingEvent.ValidateErrorResponse -> {
				// All five error lists are replaced at once, so a field the response leaves clear
				// loses any earlier error.
				st.accountError = event.account
				st.amountToError = event.amountTo
				st.purposeOfPaymentError = event.purposeOfPayment
				st.protectionCodeError = event.protectionCode
				st.webmoneyWalletNumberError = event.webmoneyWalletNumber
				sink.emitState(state)
			}
			is TransferOutgoingEvent.WebmoneyWalletNumberChanged -> {
				st.amountToUpdatable = false
				st.webmoneyWalletNumber = event.webmoneyWalletNumber.normalizeWebmoneyPurse(st.webmoneyWalletNumber)
				st.webmoneyWalletNumberError = emptyList()
				st.buttonEnabled = canTransfer(st.account, st.webmoneyWalletNumber, st.purposeOfPayment, st.amountTo, null)
				st.fee = null
				st.feeDecimals = 0
				st.feeCurrency = null
				st.total = null
				st.totalDecimals = 0
				st.totalCurrency = null
				sink.emitState(state)
				emitTransfer(st.account, st.amountTo, st.fallbackAccountID, st.webmoneyWalletNumber, sink)
			}
			else -> Unit
		}
	}

	/**
	 * Returns the given account when it is available. Otherwise it takes the available
	 * WalletAccount with the highest sortOrder, copied out of the realm, or null if there is none.
	 * Card accounts are never chosen here.
	 */
	fun getAccount(account: Account?): Account? =
		account?.takeIf { it.isAvailable } ?: ServiceLocator.accountRepository!!.writeBlocking {
			ServiceLocator.accountRepository!!.readBlocking {
				realm.where(WalletAccount::class.java).findAll()
					.filter { acc -> acc!!.isAvailable }
					.maxByOrNull { acc -> acc!!.sortOrder!! }
			}?.let { a -> realm.copyFromRealm(a) }
		}

	/**
	 * Может ли плательщик отправить средства.
	 * Доступность счёта плательщика,
	 * заполненность данных получателя,
	 * некоторая сумма,
	 * предварительно рассчитанная комиссия.
	 */
	fun canTransfer(
		account: Account?,
		webmoneyWalletNumber: String?,
		purposeOfPayment: String?,
		amountTo: BigDecimal?,
		fee: BigDecimal?
	): Boolean {
		// The checks run in order and the first one that fails returns false.
		if (account == null || !account.isAvailable) return false
		if (webmoneyWalletNumber.isNullOrEmpty()) return false
		if (purposeOfPayment.isNullOrEmpty()) return false
		// Zero is rejected for the amount, but a zero fee is accepted. So amount 0 gives false,
		// while amount 10 with fee 0 gives true.
		if (amountTo == null || amountTo <= BigDecimal.ZERO) return false
		if (fee == null || fee < BigDecimal.ZERO) return false
		return true
	}

	/**
	 * Managed currency objects are frozen before use. An unknown or null currency gives 0
	 * decimals.
	 */
	fun getDecimals(currency: String?): Int =
		ServiceLocator.currencyRepository!!.readBlocking {
			this
				.findCurrency(currency)
				?.let { if (it.isManaged()) it.freezeRealmObject<app.money.CurrencyUnit>() else it }
		}.let { it?.count ?: 0 }

	/**
	 * Looks up the first "webmoney_out" record whose account equals this id. A null account, a
	 * null id or no match gives null.
	 */
	val Account?.fallbackAccountID: String?
		get() = if (this?.id == null) null
		else ServiceLocator.availableTransferRepository!!.readBlocking {
			realm
				.where(AvailableTransfer::class.java)
				.equalTo("type", "webmoney_out")
				.equalTo("account", id)
				.findFirst()
				?.fallbackAccountId
		}?.toString()

	/**
	 * Приводит номер кошелька к виду «Z» и цифры.
	 * Без префикса «Z» — null, при неверных цифрах — fallback.
	 */
	fun String?.normalizeWebmoneyPurse(fallback: String?) =
		if (this == null || !startsWith(prefix = "Z", ignoreCase = true) || this == "Z" || this == "z") null
		else replace(" ", "")
			.dropWhile { it == 'Z' || it == 'z' }
			.takeIf { Regex("[0-9]+").matches(it) }
			?.let { "Z$it" }
			?: fallback

	/**
	 * Silently does nothing unless the account is available, a fallback id and a purse exist, and
	 * the amount is above zero. For example, an amount of 0 sends no request.
	 */
	fun emitTransfer(account: Account?, amountTo: BigDecimal?, fallbackAccountId: String?, webmoneyWalletNumber: String?, sink: ResultSink) {
		if (account == null || !account.isAvailable) return
		if (fallbackAccountId.isNullOrEmpty()) return
		if (webmoneyWalletNumber.isNullOrEmpty()) return
		if (amountTo != null && amountTo > BigDecimal.ZERO) {
			sink.emitEffect(WebmoneyEffect.SummaryRequest(account, fallbackAccountId, webmoneyWalletNumber, amountTo))
		}
	}

	/**
	 * Доступны только поддерживаемые варианты.
	 */
	val Account.isAvailable
		// The reader is the lambda's receiver; the checks below are on the account.
		get() = ServiceLocator.availableTransferRepository!!.readBlocking { val rep = this; with(this@isAvailable) {
			// Only records that are valid and have both accountId and fallbackAccountId take part;
			// any one of them that matches is enough.
			rep.realm
				.where(AvailableTransfer::class.java)
				.equalTo("type", "webmoney_out")
				.findAll()
				.filter { it != null && it.isValid() && it.accountId != null && it.fallbackAccountId != null }
				.map { it.accountId }
				.any { id ->
					when {
						// A wallet matches on its own walletId, and a card matches on the walletId
						// of its linked wallet.
						this is WalletAccount &&
								this.walletId == id -> true
						this is CardAccount &&
								this.wallet?.walletId == id -> true
						else -> false
					}
				}
			}
		}

}
