package app.evtatro

import account.Account
import account.CardAccount
import account.WalletAccount
import elrovel.data.repository.AccountRepository

/**
 * Every account the reader's Realm holds: the card accounts, then the wallet accounts.
 */
internal fun AccountRepository.AccountLookup.accounts(): List<Account?> =
    realm.where(CardAccount::class.java).findAll() + realm.where(WalletAccount::class.java).findAll()
