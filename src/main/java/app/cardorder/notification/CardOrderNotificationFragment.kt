/*
 * Shows a small overlay with a count of card orders. It starts hidden, and while the view is
 * resumed it collects the order list from the card order repository. It shows the count when there
 * are orders and hides itself otherwise. Its button gets a DialogClickListener bound to this
 * fragment.
 */
package app.cardorder.notification

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.elrovel.databinding.AdditionalOptionsNotificationCardOrderBinding
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import elrovel.player.ui.DialogClickListener

/**
 * Вспомогательное окошко, отображающее количество заказов карт
 */
class CardOrderNotificationFragment :
    Fragment(R.layout.additional_options__notification__card_order) {

    val binding by viewBinding { fragment ->
        val view = fragment.requireView()
        // id tracks the view being checked, so the exception names the first missing one; with the
        // button present but the counter absent, it reports counter.
        var id = R.id.button
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button)
        if (button != null) {
            id = R.id.counter
            val counter = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.counter)
            if (counter != null) {
                return@viewBinding AdditionalOptionsNotificationCardOrderBinding.bind(view)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.visibility = View.GONE
        binding.button.setOnClickListener(DialogClickListener(this))

        // When getViewLifecycleScopeOrNull returns null, nothing is collected and the overlay
        // stays hidden from the earlier GONE.
        getViewLifecycleScopeOrNull()?.launchWhenResumed {

            ServiceLocator.cardOrderRepository!!.orders!!.collect { orders ->
                if (orders.isNullOrEmpty()) {
                    binding.root.visibility = View.GONE
                } else {
                    // A list of 3 orders shows "3".
                    binding.counter.text = orders.size.toString()
                    binding.root.visibility = View.VISIBLE
                }
            }

        }
    }

}
