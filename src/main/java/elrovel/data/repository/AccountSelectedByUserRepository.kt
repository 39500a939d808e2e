/*
 * Tracks the account the user has selected and keeps that choice pointing at an account that still
 * exists. ON_CREATE registers the repository, creates selectedAccount empty and starts a
 * main-thread coroutine that merges the wallet and card account flows of
 * ServiceLocator.accountRepository, then adjusts the selection after each emission. selectAccount
 * is the manual path. ON_DESTROY cancels the coroutine and clears both the flow and the
 * registration.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.realm.writeBlocking
import app.services.ServiceLocator
import account.Account
import account.CardAccount
import account.WalletAccount
import androidx.lifecycle.LifecycleObserver
import io.realm.kotlin.isManaged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class AccountSelectedByUserRepository: LifecycleObserver {

    private var coroutineScope: CoroutineScope? = null

    /**
     * Null before ON_CREATE and after ON_DESTROY; inside that window it holds null when no account
     * exists.
     */
    var selectedAccount: MutableStateFlow<Account?>? = null
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.accountSelectedByUserRepository = this

        selectedAccount = MutableStateFlow<Account?>(null)

        // Cancels a collector left from an earlier ON_CREATE, so only one collector updates the
        // selection.
        coroutineScope?.cancel()
        val recreatedScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        coroutineScope = recreatedScope

        recreatedScope.launch {

            // Keeps the selection pointing at an account that still exists in the merged wallet and card lists.
            combine(
                ServiceLocator.accountRepository!!.walletAccounts!!,
                ServiceLocator.accountRepository!!.cardAccounts!!
            ) { wallets, cards ->
                val accounts = ArrayList<Account>()
                // Wallets are added before cards, so the fallback below picks the first wallet, or
                // the first card when there are no wallets.
                accounts.addAll(wallets)
                accounts.addAll(cards)
                accounts
            }.collect(object : FlowCollector<List<Account>> {
                override suspend fun emit(accounts: List<Account>) {
                    val currentSelectedAccount = selectedAccount!!.value
                    if (currentSelectedAccount != null) {
                        val sameAccount = accounts.firstOrNull { it.id == currentSelectedAccount.id }
                        if (sameAccount != null) {
                            // Same id but an unequal object means a newer instance was emitted, so
                            // it replaces the held one and the selection shows current data.
                            if (sameAccount != currentSelectedAccount) {
                                selectedAccount!!.value = sameAccount
                            }
                        } else {
                            // The selected account is gone, so the selection falls back to the
                            // first account: ids [5, 9] with 7 selected gives 5, and an empty list
                            // gives null.
                            selectedAccount!!.value = accounts.getOrNull(0)
                        }
                    } else {
                        selectedAccount!!.value = accounts.getOrNull(0)
                    }
                }
            })

        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        coroutineScope?.cancel()
        coroutineScope = null
        selectedAccount = null
        ServiceLocator.accountSelectedByUserRepository = null
    }

    fun selectAccount(account: Account?) {
        // Managed accounts are detached with copyFromRealm before being stored. Any Account other
        // than a wallet or card account throws IllegalArgumentException.
        val result = when (account) {
            is WalletAccount -> if (account.isManaged()) {
                writeBlocking { realm ->
                    realm.copyFromRealm(account)
                }
            } else { account }
            is CardAccount -> if (account.isManaged()) {
                writeBlocking { realm ->
                    realm.copyFromRealm(account)
                }
            } else { account }
            null -> null
            else -> throw IllegalArgumentException()
        }
        if(result != selectedAccount!!.value) {
            selectedAccount!!.value = result
        }
    }
}
