/*
 * Drives the security settings screen: a checkbox turns PIN locking on, a label shows the stored
 * PIN, and an edit field and a button are enabled only while the box is checked.
 * onLockChanged(true) navigates to the settings screen, and results from other screens arrive as
 * fragment results on the activity's fragment manager. A PIN payload records Success or Cancel in
 * pinResult and posts a request for BlurFragment3 to hide. A later Hide result exits the router
 * and then either refreshes the views or unchecks the box. refreshLockState is the one place that
 * syncs the views with the stored data and the checkbox.
 */
package app.security.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.elrovel.databinding.SettingsSecurityBinding
import screens.Screen
import app.security.settings.PinClickListener as SecurityClickListener
import app.security.settings.PinToggleListener as LockCheckedChangeListener
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import app.ui.click.HomeFragment as PinAuthenticationFragment
import app.blur.BlurFragment3

class SecuritySettingsFragment : Fragment(R.layout.settings_security) {

    /**
     * Looks up all seven child views in order and builds the binding only when every one exists;
     * id follows the lookup, so the exception names the first missing view.
     */
    val binding by viewBinding { fragment ->
        val view = fragment.requireView()
        var id = R.id.button
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button)
        if (button != null) {
            id = R.id.editTextPin
            val editTextPin = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.editTextPin)
            if (editTextPin != null) {
                id = R.id.labelLock
                val labelLock = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.labelLock)
                if (labelLock != null) {
                    id = R.id.labelPin
                    val labelPin = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.labelPin)
                    if (labelPin != null) {
                        id = R.id.lock
                        val lock = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.lock)
                        if (lock != null) {
                            id = R.id.textInputLayoutPin
                            val textInputLayoutPin =
                                ViewBindings.findChildViewById<TextInputLayout>(view, R.id.textInputLayoutPin)
                            if (textInputLayoutPin != null) {
                                id = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                                if (toolbar != null) {
                                    // The root view is cast to CoordinatorLayout, so the layout's
                                    // root must be one.
                                    return@viewBinding SettingsSecurityBinding(
                                        view as CoordinatorLayout, button, editTextPin, labelLock, labelPin, lock,
                                        textInputLayoutPin, toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener(SecurityClickListener(this, 0))
        // Syncs the label and the enabled states with the checkbox before the change listener is
        // attached.
        refreshLockState()
        binding.lock.setOnCheckedChangeListener(LockCheckedChangeListener(this, 0))
        binding.button.setOnClickListener(SecurityClickListener(this, 1))
    }

    /**
     * Checking the box opens the settings screen; unchecking only re-syncs the views and writes
     * nothing to the stored data.
     */
    fun onLockChanged(checked: Boolean) {
        if (checked) {
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                Screen.SettingsScreen()
            )
        } else {
            refreshLockState()
        }
    }

    fun refreshLockState() {
        // Reads the stored authorization data through readBlocking; the !! throws
        // NullPointerException if findAuthorizationData returns null.
        val authorizationData = ServiceLocator.authorizationDataRepository!!.readBlocking {
            findAuthorizationData()!!
        }
        val pin = authorizationData.subtitle
        // The subtitle is shown as the PIN only when hasValidSubtitle accepts it; otherwise the
        // label is blanked.
        if (authorizationData.hasValidSubtitle()) {
            binding.labelPin.text = pin
        } else {
            binding.labelPin.text = ""
        }
        if (binding.lock.isChecked) {
            binding.editTextPin.isEnabled = true
        } else {
            // Focus is cleared before disabling, so the disabled field does not keep input focus.
            binding.editTextPin.clearFocus()
            binding.editTextPin.isEnabled = false
        }
        // The button follows the checkbox as well, so an unchecked box disables both the field and
        // the button.
        binding.button.isEnabled = binding.lock.isChecked
    }

    enum class SecurityMode { Success, Cancel }

    /**
     * Written only by the PIN payload handler and read by the Hide handler; it stays null until a
     * PIN payload arrives.
     */
    var pinResult: SecurityMode? = null

    override fun onResume() {
        super.onResume()

        // The listeners sit on the activity's fragment manager, the same one the PIN handler posts
        // its request to. They are tied to viewLifecycleOwner, so they are dropped with the view,
        // and registering again in each onResume replaces the earlier listener for each key.
        val fragmentManager = requireActivity().supportFragmentManager
        with(fragmentManager) {

            // A Show result navigates to the contact screen.
            setFragmentResultListener(
                BlurFragment3.Result.Show::class.java.name, viewLifecycleOwner
            ) { _, bundle ->

                val result = bundle.getParcelable<BlurFragment3.Result.Show>(BlurFragment3.Result.Show::class.java.name)
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(
                    Screen.ContactScreen()
                )

            }

            setFragmentResultListener(
                BlurFragment3.Result.Hide::class.java.name,
                viewLifecycleOwner
            ) { _, bundle ->

                val result = bundle.getParcelable<BlurFragment3.Result.Hide>(BlurFragment3.Result.Hide::class.java.name)
                // The router exits before the views are updated, whatever pinResult holds.
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
                when (pinResult) {
                    // A Hide result that arrives before any PIN payload has set pinResult throws
                    // IllegalStateException.
                    null -> throw IllegalStateException()
                    SecurityMode.Success -> refreshLockState()
                    SecurityMode.Cancel -> {
                        // Detaching the listener first keeps the programmatic uncheck from
                        // reaching it; a new listener is attached afterwards.
                        binding.lock.setOnCheckedChangeListener(null)
                        binding.lock.isChecked = false
                        refreshLockState()
                        binding.lock.setOnCheckedChangeListener(
                            LockCheckedChangeListener(this@SecuritySettingsFragment, 1)
                        )
                    }
                }

            }

            setFragmentResultListener(
                PinAuthenticationFragment.ParcelPayload::class.java.name,
                viewLifecycleOwner
            ) { _, bundle ->

                val parcelPayload = bundle.getParcelable<PinAuthenticationFragment.ParcelPayload>(
                    PinAuthenticationFragment.ParcelPayload::class.java.name
                )
                // Exits the router before recording the outcome and posting the request.
                ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.exit()
                when (parcelPayload) {
                    PinAuthenticationFragment.ParcelPayload.SuccessUiState -> {
                        // Both outcomes post the same Request.Hide result, so pinResult alone
                        // tells the Hide handler whether to refresh or uncheck.
                        pinResult = SecurityMode.Success
                        val resultBundle = Bundle()
                        resultBundle.putParcelable(
                            BlurFragment3.Request.Hide::class.java.name,
                            BlurFragment3.Request.Hide
                        )
                        requireActivity().supportFragmentManager.setFragmentResult(
                            BlurFragment3.Request.Hide::class.java.name,
                            resultBundle
                        )
                    }
                    PinAuthenticationFragment.ParcelPayload.CancelledUiState -> {
                        pinResult = SecurityMode.Cancel
                        val resultBundle = Bundle()
                        resultBundle.putParcelable(
                            BlurFragment3.Request.Hide::class.java.name,
                            BlurFragment3.Request.Hide
                        )
                        requireActivity().supportFragmentManager.setFragmentResult(
                            BlurFragment3.Request.Hide::class.java.name,
                            resultBundle
                        )
                    }
                    // A bundle without the payload throws IllegalStateException.
                    null -> throw IllegalStateException()
                }

            }

        }
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val bindingProperties = arrayOf<kotlin.reflect.KProperty<*>>(SecuritySettingsFragment::binding)
    }
}
