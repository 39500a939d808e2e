/*
 * Shows a no-server-connection banner only while the network reports being disconnected. The view
 * starts hidden, then, once resumed, follows the connectivity flow for the view's lifetime.
 */
package notification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.payout.viewLifecycleScopeOrNull
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.NotificationNoServerConnectionBinding

class NotificationNoServerConnectionFragment:Fragment(R.layout.notification__no_server_connection) {
    private val binding by viewBinding { fragment: Fragment ->
        NotificationNoServerConnectionBinding.bind(fragment.requireView())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentView = binding.root
        // Stays hidden until the flow emits, so nothing shows before connectivity is known.
        contentView.visibility = View.GONE

        val viewLifecycleScope = viewLifecycleScopeOrNull
        // The block runs only while at least RESUMED and is suspended otherwise. With a null
        // scope, nothing collects and the view stays hidden.
        viewLifecycleScope?.launchWhenResumed {
            val networkConnection = ServiceLocator.networkConnectivityManager!!
            networkConnection.connectedState
                .collect { isConnected ->
                    binding.root.visibility = if (isConnected) View.GONE else View.VISIBLE
                }
        }
    }
}
