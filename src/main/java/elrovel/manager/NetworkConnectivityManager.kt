/*
 * Tracks whether the app is online. On lifecycle create it publishes itself through ServiceLocator
 * and registers as a system network callback. Network changes do not set the state directly: each
 * change sends a ping, and the exposed state moves only through setConnected. Destroy unregisters
 * the callback, so create must have run first.
 */
package elrovel.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import api.PingRequest
import api.errors.SwitchResponseHandler
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.flow.MutableStateFlow
import p2p.P2pErrorConsumer
import p2p.P2pResponseConsumer
import app.services.ServiceLocator
import java.util.concurrent.atomic.AtomicBoolean

class NetworkConnectivityManager(val context: Context) : ConnectivityManager.NetworkCallback(),
    LifecycleObserver {

    /**
     * Both fields start true, so the app counts as connected until setConnected(false) is called.
     */
    val connectedState = MutableStateFlow(true)
    var connectedFlag = AtomicBoolean(true)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.networkConnectivityManager = this
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerNetworkCallback(NetworkRequest.Builder().build(), this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .unregisterNetworkCallback(this)
        ServiceLocator.networkConnectivityManager = null
    }

    fun refreshState() {
        // The outcome of the ping goes to the P2p response and error consumers, not back to this
        // method.
        PingRequest().enqueue(SwitchResponseHandler(P2pResponseConsumer, 9), P2pErrorConsumer)
    }

    fun setConnected(connected: Boolean) {
        // getAndSet returns the previous value, so the flow is written only on a real change. Two
        // calls with false in a row emit once.
        if (connectedFlag.getAndSet(connected) != connected) connectedState.value = connected
    }

    /**
     * onAvailable, onLost and onUnavailable all react the same way, by checking again with a ping
     * instead of trusting the callback.
     */
    override fun onAvailable(network: Network) = refreshState()
    override fun onLost(network: Network) = refreshState()
    override fun onUnavailable() = refreshState()

    companion object {
        const val defaultCode = 0
    }
}
