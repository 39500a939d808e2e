/*
 * Calls AccountLookup.findAccount with the args' accountID as a Long to get an AccountResult. The
 * create method returns a new loader with the repository assigned, and invoke(repository) runs the
 * lookup on it.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader8(
    private val args: P2pTransferPrecheckArgument) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader8 =
        PrecheckAccountLoader8(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * Unless repository was assigned first, reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountID.toLong())
    }
}
