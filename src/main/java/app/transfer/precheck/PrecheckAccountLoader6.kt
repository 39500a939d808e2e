/*
 * Looks up an account with AccountLookup.findAccount, passing the args' accountId as a Long. The
 * create method returns a fresh loader with the same args and the given repository, and
 * invoke(repository) delegates to that loader.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader6(
    private val args: OutgoingEvtaTroViaGccArgs) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader6 =
        PrecheckAccountLoader6(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * The lateinit repository must be set before this runs, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountId.toLong())
    }
}
