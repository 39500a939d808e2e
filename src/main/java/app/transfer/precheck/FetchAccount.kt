/*
 * Looks up the argument's account, its ID converted to Long, through the supplied repository.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class FetchAccount(
    private val args: P2pTransferPrecheckArgument,
) {

    suspend fun fetch(repository: AccountRepository.AccountLookup) =
        repository.getAccount(args.accountID.toLong())
}
