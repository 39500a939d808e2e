/*
 * Looks up one account via findAccount, using the input's accountId converted to Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthEighthAccountFetch(private val input: TransferPrecheckArgumentOutgoingMobile) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountId.toLong())
}
