/*
 * Fetches through the lookup the account with id accounts.accountToID as a Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class ToAccountLoader(private val accounts: PrecheckAccounts) {
    suspend fun load(repository: AccountRepository.AccountLookup) = repository.findAccount(accounts.accountToID.toLong())
}
