/*
 * Defines the shared read-only view of a wallet or card account. Both implementations route
 * unmanaged() through AccountUnwrapper, which passes WalletAccount and CardAccount instances
 * through freezeRealmObject() and returns any other account unchanged.
 */
package account

import app.schema.Syncable
import app.util.freezeRealmObject

interface Account {
    val id: Long?
    val name: String?
    val maskedNumber: String?
    val balance: String?
    val accountType: AccountType
    val currency: String?
    val walletId: Long?
    fun unmanaged(): Account
    val sortOrder: Int?

    object AccountUnwrapper {
        fun unwrap(account: Account): Account {
            return when (account) {
                is WalletAccount -> (account as? Syncable)?.freezeRealmObject() as Account
                is CardAccount -> (account as? Syncable)?.freezeRealmObject() as Account
                else -> account
            }
        }
    }
}
