/*
 * Looks up one account via findAccount, using the outgoing card input's accountID as Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthFourthAccountFetch(private val input: TransferPrecheckOutgoingCardArgument) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountID.toLong())
}
