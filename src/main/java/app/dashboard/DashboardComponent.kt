/*
 * Drives the dashboard through a store built from its state, effect handler and event handler, and
 * refreshes it whenever the user selects an account. start calls dispose, opens a main-thread
 * coroutine scope and collects the selected-account flow, dispatching Refresh for each emission.
 * stop calls reset and cancels that scope.
 */
package app.dashboard

import app.services.ServiceLocator
import app.store.Effect
import app.store.StorePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DashboardComponent : StorePresenter(
    DashboardState(),
    DashboardEffectHandler(),
    DashboardEventHandler()
) {

    override fun start() {
        dispose()

        val lifecycleScope = CoroutineScope(Dispatchers.Main)
        scope = lifecycleScope

        lifecycleScope.launch {
            val userSelectedAccountRepository =
                ServiceLocator.accountSelectedByUserRepository!!

            // Refresh the dashboard on every account selection while this coroutine is active
            userSelectedAccountRepository.selectedAccount!!.collect {
                if (isActive) {
                    dispatch(DashboardEvent.Refresh)
                }
            }
        }
    }

    var scope: CoroutineScope? = null

    override fun stop() {
        reset()

        // Cancelling the scope ends the collection started in start, so no Refresh is dispatched
        // after stop.
        scope?.cancel()
        scope = null
    }
}
