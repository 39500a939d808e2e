package app.remittance.ui

import account.Account
import account.CardAccount
import app.realm.RealmRepository
import app.util.freezeRealmObject
import app.utils.currency.SpacedNumberFormatter
import elrovel.data.repository.AccountRepository.AccountLookup
import io.realm.Realm
import io.realm.RealmModel
import java.math.BigDecimal

// The forms in which the GCC form's reducer reads the repositories and the amount formatter.

/** Reads through this repository's reader, handed to callback as its argument. */
internal fun <R : RealmRepository.RealmReader, T> RealmRepository<R, *>.readBlocking(callback: suspend (R) -> T): T =
    readBlocking { callback(this) }

/** Writes in a transaction of its own through this repository's writer, handed to callback. */
internal fun <W : RealmRepository.RealmWriter, T> RealmRepository<*, W>.writeBlocking(callback: suspend (W) -> T): T =
    writeBlocking { callback(this) }

internal suspend fun <W : RealmRepository.RealmWriter, T> RealmRepository<*, W>.write(callback: suspend (W) -> T): T =
    writeTransaction { callback(this) }

internal fun AccountLookup.findAccount(accountId: Long?): Account? = accountId?.let { findAccountById(it) }

/** The accounts the app shows: every card and the wallets that are no card's. */
internal val AccountLookup.accounts: List<Account>
    get() = realm.where(CardAccount::class.java).findAll() + debitCardsQuery()

/** Accounts are Realm objects (cards and wallets); the copy is detached from Realm. */
internal fun Realm.copyFromRealm(account: Account): Account = copyFromRealm(account as RealmModel) as Account

internal fun <T : RealmModel> freezeRealmObject(model: T): T = model.freezeRealmObject()

internal fun SpacedNumberFormatter.parse(value: String?, decimals: Int): BigDecimal? = parseAmount(value, decimals)
