/*
 * Sets up the additional options screen when its view is created. It attaches click listeners to
 * several buttons, hides the developer area, and places a card order notification fragment in a
 * child container. It also handles logout confirmation itself: the fragment implements the dialog
 * event listener and passes itself to the logout button's DialogClickListener. onDialogEvent then
 * turns a positive answer into a logout.
 */
package additionaloptions

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.cardorder.notification.CardOrderNotificationFragment
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.AdditionalOptionsBinding
import dialog.DialogEventListener
import elrovel.player.ui.DialogClickListener

class AdditionalOptionsFragment :
    Fragment(R.layout.additional_options),
    DialogEventListener.Listener {

    val binding: AdditionalOptionsBinding by viewBinding(AdditionalOptionsBindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonSafetySettings.setOnClickListener(ActionClickListener.PROFILE)
        binding.buttonAgreements.setOnClickListener(TicketClickListener.OPEN)
        binding.buttonCurrencyConverter.setOnClickListener(NavigationClickListener.HOME)
        // Режим разработчика выключен, поэтому раздел разработчика скрыт
        binding.buttonDeveloperArea.isVisible = false
        binding.buttonLogout.setOnClickListener(
            DialogClickListener(this)
        )
        // Replace is used rather than add, so if the view is created again the container still
        // holds a single notification fragment and copies do not stack up.
        childFragmentManager.commit {
            replace(binding.fragmentNotificationOfCardOrders.id, CardOrderNotificationFragment())
        }
    }

    override fun onDialogEvent(event: DialogEventListener.Event) {
        when (event) {
            // The service locator's authorization manager must be set, or the non-null assertion
            // throws. A negative answer does nothing, and any other event throws
            // IllegalStateException.
            DialogEventListener.Event.Positive -> ServiceLocator.authorizationManager!!.logout(null)
            DialogEventListener.Event.Negative -> {}
            else -> throw IllegalStateException()
        }
    }

    class AdditionalOptionsBindingFactory : Function1<Fragment, AdditionalOptionsBinding> {
        /**
         * The binding is built on the fragment's existing view, so requireView throws if it runs
         * while the fragment has no view.
         */
        override fun invoke(fragment: Fragment) = AdditionalOptionsBinding.bind(fragment.requireView())
    }
    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val delegatedProperties = arrayOf<kotlin.reflect.KProperty<*>>(AdditionalOptionsFragment::binding)
    }
}
