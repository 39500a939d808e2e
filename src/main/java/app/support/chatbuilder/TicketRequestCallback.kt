package app.support.chatbuilder

import androidx.lifecycle.lifecycleScope
import api.errors.ApiError
import app.callback.Callback
import app.dispatch2.TicketTask
import app.services.ServiceLocator
import errordialog.ErrorDialogFragment
import kotlinx.coroutines.launch
import screens.Screen

/**
 * The answer to a new ticket, on the main thread: kind 0 opens the created ticket in place of this
 * screen, any other kind shows the error. Either way the progress ends first.
 */
class TicketRequestCallback(
    private val fragment: SupportChatBuilderFragment,
    private val kind: Int
) : Callback<Any?> {

    override fun accept(t: Any?) {
        fragment.lifecycleScope.launch {
            ServiceLocator.activityManager!!.deactivate()
            when (kind) {
                0 -> ServiceLocator.ciceroneManager!!.cicerone!!.router
                    .replaceScreen(Screen.TicketScreen((t as TicketTask).ticket.id!!))
                else -> ErrorDialogFragment.newInstance(t as? ApiError).showInFragment(fragment)
            }
        }
    }
}
