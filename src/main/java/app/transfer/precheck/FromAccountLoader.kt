/*
 * Fetches through the lookup the account with id accounts.accountFromID as a Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class FromAccountLoader(private val accounts: PrecheckAccounts) {
    suspend fun load(repository: AccountRepository.AccountLookup) = repository.findAccount(accounts.accountFromID.toLong())
}
