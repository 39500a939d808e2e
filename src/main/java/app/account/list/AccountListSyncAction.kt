/*
 * Makes the locally stored cards and wallets match the given lists inside a repository Session.
 * invoke binds a fresh instance to the session and runs invokeSuspend at once. invokeSuspend
 * deletes stale rows and then upserts both lists. Afterwards the stored cards are exactly
 * exceptCards by id, and the stored wallets are exactly exceptWallets. create builds the same kind
 * of bound instance without running it.
 */
package app.account.list

import account.CardAccount
import account.WalletAccount
import elrovel.data.repository.AccountRepository.Session
import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
class AccountListSyncAction(
    val exceptCards: List<CardAccount>, 
    val exceptWallets: List<WalletAccount>, 
    completion: Continuation<*>?
) : Function2<Session, Continuation<Unit>, Any?> {
        
    /**
     * Must be set before invokeSuspend, which dereferences it with !!. invoke and create set it on
     * the instance they build.
     */
    var repoSnapshot: Session? = null

    override fun invoke(session: Session, completion: Continuation<Unit>): Any? {
        val action = AccountListSyncAction(exceptCards, exceptWallets, completion)
        action.repoSnapshot = session
        action.invokeSuspend(Unit)
        return Unit
    }

    fun invokeSuspend(result: Any?): Any? {
        val session = repoSnapshot!!

        // Delete the stored cards whose ids are not in exceptCards
        val remoteCardIds = exceptCards.map { it.cardId }.toTypedArray()
        val localCardsToDelete = session.realm
            .where(CardAccount::class.java)
            .not()
            .`in`("cardId", remoteCardIds)
            .findAll()
        
        // Wallet ids are read before the deletion below, because Realm objects can no longer be
        // accessed once they are deleted from the realm.
        val orphanWalletIds = localCardsToDelete.map { it.walletId }.toTypedArray()
        
        localCardsToDelete.deleteAllFromRealm()
        
        // Delete the wallets linked to the deleted cards
        session.realm.where(WalletAccount::class.java)
            .`in`("walletId", orphanWalletIds)
            .findAll()
            .deleteAllFromRealm()
        
        // Delete the stored wallets whose ids are not in exceptWallets
        val remoteWalletIds = exceptWallets.map { it.walletId }.toTypedArray()
        // Example: stored cards 1 and 2 with wallets 10 and 20, exceptCards holding card 1, and
        // exceptWallets holding 10 and 20. Card 2 and wallet 20 were deleted above, nothing is
        // deleted here, and wallet 20 is written back by insertOrUpdate below.
        session.realm.where(WalletAccount::class.java)
            .not()
            .`in`("walletId", remoteWalletIds)
            .findAll()
            .deleteAllFromRealm()
        
        // Store the given cards and wallets
        session.realm.insertOrUpdate(exceptCards)
        session.realm.insertOrUpdate(exceptWallets)
        
        return Unit
    }

    fun create(value: Any?, completion: Continuation<*>): AccountListSyncAction {
        val action = AccountListSyncAction(exceptCards, exceptWallets, completion)
        action.repoSnapshot = value as Session?
        return action
    }
}
