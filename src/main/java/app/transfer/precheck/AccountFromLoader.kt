/*
 * Fetches, through the given lookup, the account whose id is accountFrom.accountId, taken as a
 * Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AccountFromLoader(private val accountFrom: PrecheckAccountFrom) {
    suspend fun load(repository: AccountRepository.AccountLookup) = repository.findAccount(accountFrom.accountId.toLong())
}
