/*
 * Shows a dashboard notification for pending web-operation confirmations and opens the
 * confirmation screen when it is tapped. The binding is built by hand around the root FrameLayout
 * and its single button. A tap reads the stored UserRecord entries, copies the first valid one
 * into a Bundle and starts Activity with the web-operation confirmation action. While the view is
 * resumed, the confirmations stream is collected. An expired entry is deleted in a write
 * transaction, and otherwise the root view is shown or hidden depending on whether any
 * confirmations remain.
 */
package wh

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.util.onClick
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding2.SingleButtonBinding
import app.payout.getViewLifecycleScopeOrNull
import app.profile.UserRecord
import app.services.ServiceLocator
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import elrovel.ui.activity.Activity
import io.realm.kotlin.deleteFromRealm
import io.realm.kotlin.isValid

class WebOperationNotificationFragment :
        Fragment(R.layout.dashboard__notification__web_operation) {

    private val binding by viewBinding { fragment ->
        val rootView = fragment.requireView()
        val layout = rootView as FrameLayout
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.button))
        // The root FrameLayout is passed twice, as the binding's root and as its second view.
        SingleButtonBinding(layout, layout, button)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button.onClick {
            val confirmations =
                    ServiceLocator.webOperationConfirmationRepository!!.readBlocking {
                        realm.where(UserRecord::class.java).findAll()
                    }

            confirmations.firstOrNull()?.let {
                // A Realm object that has been deleted, for example by the expiry cleanup below,
                // is no longer valid, so the tap then does nothing.
                if (it.isValid()) {
                    val bundle = Bundle().apply {
                        putString("guid", it.guid)
                        putString("context", it.context)
                        putString("human_context", it.humanContext)
                        putString("transaction_type", it.transactionType)
                        putString("amount", it.amount)
                        putString("currency", it.currency)
                        putString("receiver", it.receiver)
                        putString("description", it.description)
                        // isTransfer must be set, because a null value throws here and no activity
                        // starts.
                        putBoolean("is_transfer", it.isTransfer!!)
                    }

                    Intent(context, Activity::class.java).apply {
                        // The receiving Activity reads this action together with the extras stored
                        // under the keys above.
                        action = "com.elrovel.intent.action.WEB_OPERATION_CONFIRMATION"
                        putExtras(bundle)
                    }.also {
                        startActivity(it)
                    }
                }
            }
        }

        getViewLifecycleScopeOrNull()?.launchWhenResumed {
            ServiceLocator.webOperationConfirmationRepository!!.confirmations!!.collect { confirmations ->
                val expiredConfirmation = confirmations.firstOrNull { it.expiration != null && System.currentTimeMillis() >= it.expiration!! }

                // Only the first expired entry is removed per emission. If the deletion makes the
                // stream emit again, further expired entries would be removed one at a time.
                if (expiredConfirmation != null) {
                    ServiceLocator.webOperationConfirmationRepository!!.writeTransaction {
                        // The record is matched by its token field against the confirmation's
                        // guid. If no record matches, nothing is deleted.
                        realm.where(UserRecord::class.java).equalTo("token", expiredConfirmation.guid).findFirst()?.deleteFromRealm()
                    }
                } else {
                    // Visibility is left unchanged in an emission that deletes an entry. It is
                    // also skipped once the fragment's view is gone, and the change is passed to
                    // executorManager instead of being set directly.
                    this@WebOperationNotificationFragment.view?.let { fragmentView ->
                        if (confirmations.isNotEmpty()) {
                            // Show this notification.
                            ServiceLocator.executorManager!!.execute { fragmentView.visibility = View.VISIBLE }
                        } else {
                            // Hide this notification.
                            ServiceLocator.executorManager!!.execute { fragmentView.visibility = View.GONE }
                        }
                    }
                }
            }
        }
    }
}
