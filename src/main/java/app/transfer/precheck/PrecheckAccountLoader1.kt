/*
 * Finds an account through AccountLookup.findAccount, using the args' accountFromID converted to
 * Long. The create method returns a new loader that shares these args and has the repository set,
 * and invoke(repository) chains both steps.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader1(
    private val args: TransferPrecheckCardToWalletArgs) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader1 =
        PrecheckAccountLoader1(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * Requires repository to be assigned first, otherwise lateinit access throws
     * UninitializedPropertyAccessException.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountFromID.toLong())
    }
}
