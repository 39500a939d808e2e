/*
 * Fetches through the lookup the account with id accountTo.accountToID as a Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AccountToLoader(private val accountTo: PrecheckAccountTo) {
    suspend fun load(repository: AccountRepository.AccountLookup) = repository.findAccount(accountTo.accountToID.toLong())
}
