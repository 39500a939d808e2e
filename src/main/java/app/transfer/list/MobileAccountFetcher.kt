/*
 * Looks up the account with the id it was built with, through the given lookup.
 */
package app.transfer.list

import elrovel.data.repository.AccountRepository

class MobileAccountFetcher(private val accountId: Long) {
    suspend operator fun invoke(repository: AccountRepository.AccountLookup) = repository.findById(accountId)
}
