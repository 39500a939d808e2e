/*
 * Shows a dashboard notification row whose count and visibility follow the list of incoming P2P
 * transfers. The view binding is built by hand from the inflated layout. onViewCreated hides the
 * container, wires the button to open the support screen, then collects the repository's
 * incoming-transfer stream while the view is resumed. Each emission writes the list size and shows
 * the container only when the list is non-empty.
 */
package wh

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.util.onClick
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding2.ContainerRowBinding
import com.github.terrakok.cicerone.Router as NavigationRouter
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import screens.Screen

class TransferIncomingP2PNotificationFragment : Fragment(R.layout.dashboard__notification__incoming_p2p) {

    private val binding by viewBinding { fragment ->
        val rootView = fragment.requireView()
        // Id of the first required child that is missing, reported in the error.
        var missingId = R.id.badge
        val badge = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.badge)
        if (badge != null) {
            // Move the reported id forward before looking up the button, so a missing button is
            // reported by its own resource name rather than the badge's.
            missingId = R.id.button
            val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button)
            if (button != null) {
                return@viewBinding ContainerRowBinding(rootView as FrameLayout, badge, button)
            }
        }
        // Reached when either lookup returns null; with the badge present but the button absent,
        // the message names R.id.button.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // The container starts hidden until an emission brings a non-empty list.
            container.visibility = View.GONE

            button.onClick {
                // Each !! throws if the service locator has not been populated by the time the
                // button is tapped.
                val router = ServiceLocator.ciceroneManager!!.navigatorHolder!!.router as NavigationRouter
                router.navigateTo(Screen.SupportScreen())
            }
        }

        // If no view lifecycle scope is returned, nothing is collected and the container stays
        // hidden.
        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            ServiceLocator.transferIncomingP2PRepository!!.incomingTransfers!!.collect {
                // An empty list writes 0 and hides the container, while three transfers write 3
                // and make it visible.
                binding.label.text = it.size.toString()

                if (it.isEmpty()) {
                    binding.container.visibility = View.GONE
                } else {
                    binding.container.visibility = View.VISIBLE
                }
            }
        }
    }
}
