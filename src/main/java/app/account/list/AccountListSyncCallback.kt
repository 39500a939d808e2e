package app.account.list

import api.errors.RequestState
import app.callback.Callback

/**
 * Runs after the account lists are stored. Kind 0 hands the accounts response to the consumer;
 * the consumer hears once, so the other kind passes nothing on.
 */
class AccountListSyncCallback(
    private val onResponseConsumer: Callback<Any?>,
    private val response: RequestState,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) onResponseConsumer.accept(response)
    }
}
