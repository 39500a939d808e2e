/*
 * Exposes two live account lists as state flows while the observed lifecycle sits between its
 * create and destroy events. One list holds card accounts. The other holds wallet accounts whose
 * type is neither CardDebit nor CardVirtual. On ON_CREATE it registers itself in ServiceLocator
 * and builds a Realm flow for each query. It then seeds each state flow with an empty list and
 * starts a main-thread collector per flow that copies every emitted result into its state flow. On
 * ON_DESTROY it cancels those collectors and nulls all four flows and the locator entry.
 * AccountLookup answers single lookups that try CardAccount first and fall back to WalletAccount.
 */
package elrovel.data.repository

import account.Account
import account.CardAccount
import account.WalletAccount
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.realm.RealmRepository
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.kotlin.toFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.services.ServiceLocator

class AccountRepository :
    RealmRepository<AccountRepository.AccountLookup, AccountRepository.Session>(),
    LifecycleObserver {

    /**
     * Null before ON_CREATE and after ON_DESTROY; otherwise holds the latest result from
     * cardsFlow.
     */
    var cardAccounts: MutableStateFlow<List<CardAccount>>? = null
    var walletAccounts: MutableStateFlow<List<WalletAccount>>? = null
    /**
     * Raw Realm change flows built in onApplicationCreate and consumed only by the collectors in
     * scope.
     */
    var cardsFlow: Flow<RealmResults<CardAccount>>? = null
    var cardDebitsFlow: Flow<RealmResults<WalletAccount>>? = null
    var scope: CoroutineScope? = null

    override fun createReader(realm: Realm): AccountLookup = AccountLookup(realm)
    override fun createWriter(realm: Realm): Session = Session(realm)

    class AccountLookup(
        realm: Realm
    ) : RealmRepository.RealmReader(realm) {

        // Matches a card through its linked wallet's walletId and, when no card links that wallet,
        // looks for a WalletAccount with that walletId. For walletId 5 it returns the card whose
        // wallet is 5 if one exists, else wallet 5, else null.
        fun findAccountByWalletId(walletId: Long): Account? {
            val query: RealmQuery<CardAccount> = realm.where(CardAccount::class.java)
            query.equalTo("wallet.walletId", walletId)
            var account: Account? = query.findFirst()
            if (account == null) {
                val walletQuery = realm.where(WalletAccount::class.java)
                walletQuery.equalTo("walletId", walletId)
                account = walletQuery.findFirst()
            }
            return account
        }

        fun findCardByWalletId(walletId: Long): CardAccount? {
            val query: RealmQuery<CardAccount> = realm.where(CardAccount::class.java)
            query.equalTo("wallet.walletId", walletId)
            return query.findFirst()
        }

        // The same id is compared against cardId on cards and walletId on wallets, so a card with
        // cardId 7 is returned ahead of a wallet with walletId 7.
        fun findAccountById(id: Long): Account? {
            val query: RealmQuery<CardAccount> = realm.where(CardAccount::class.java)
            query.equalTo("cardId", id)
            var account: Account? = query.findFirst()
            if (account == null) {
                val walletQuery = realm.where(WalletAccount::class.java)
                walletQuery.equalTo("walletId", id)
                account = walletQuery.findFirst()
            }
            return account
        }

        // Besides matching walletId, it excludes rows whose type is "CardDebit" or "CardVirtual".
        // A wallet of either type yields null.
        fun findDebitCardById(id: Long): WalletAccount? {
            val query: RealmQuery<WalletAccount> = realm.where(WalletAccount::class.java)
            query.equalTo("walletId", id)
            query.notEqualTo("type", "CardDebit")
            query.notEqualTo("type", "CardVirtual")
            return query.findFirst()
        }

        // Applies the same type filter as findDebitCardById without an id and returns all
        // remaining wallet accounts; cardDebitsFlow is built from these results.
        fun debitCardsQuery(): RealmResults<WalletAccount> {
            val query: RealmQuery<WalletAccount> = realm.where(WalletAccount::class.java)
            query.notEqualTo("type", "CardDebit")
            query.notEqualTo("type", "CardVirtual")
            return query.findAll()
        }
    }

    class Session(
        realm: Realm
    ) : RealmRepository.RealmWriter(realm)

    // Runs the block at once on a Realm kept open for the flows it builds.
    private fun launchInScope(block: (AccountLookup) -> Unit) = block(createReader(Realm.getDefaultInstance()))

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.accountRepository = this

        /**
         * Both flows must be assigned here, before the collectors below start, because those
         * collectors read cardsFlow and cardDebitsFlow with !!.
         */
        launchInScope { reader ->
            cardsFlow = reader.realm.where(CardAccount::class.java).findAll().toFlow()
        }

        launchInScope { reader ->
            cardDebitsFlow = reader.debitCardsQuery().toFlow()
        }

        /**
         * Observers see an empty list until the first Realm emission arrives.
         */
        val cardAccountLiveData: List<CardAccount> = emptyList()
        this.cardAccounts = MutableStateFlow(cardAccountLiveData)

        val walletAccountList: List<WalletAccount> = emptyList()
        this.walletAccounts = MutableStateFlow(walletAccountList)

        // Custom scope to be cancelled at onApplicationDestroy
        scope?.cancel()
        /**
         * SupervisorJob keeps a failure in one collector from cancelling the other.
         */
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            launch {
                // Each emission replaces the whole list, and the RealmResults object itself is
                // stored as the new value.
                cardsFlow!!.collect { realmResults: RealmResults<CardAccount> ->
                    cardAccounts!!.value = realmResults
                }
            }
            launch {
                cardDebitsFlow!!.collect { realmResults: RealmResults<WalletAccount> ->
                    walletAccounts!!.value = realmResults
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        // The collectors are cancelled first so they stop before the flows and state flows they
        // dereference are set to null.
        scope?.cancel()
        scope = null

        cardAccounts = null
        walletAccounts = null
        cardsFlow = null
        cardDebitsFlow = null

        ServiceLocator.accountRepository = null
    }
}
