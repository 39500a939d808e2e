/*
 * Hosts the registration screen: onViewCreated attaches listeners to the toolbar, birthday,
 * country and continue controls, while BindingFactory assembles the binding by looking up each
 * required view by id. The birthday field gets a limit eighteen years before now, and both click
 * handlers share one class told apart by an integer. ClearFocusAndSetText and ShowFieldErrors
 * reach back into this fragment through binding.
 */
package app.register

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.RegisterBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Calendar
import ui.pinsetup.SignInFocusListener

/**
 * The fragment to register.
 */
class RegisterFragment : Fragment(R.layout.register) {

    /**
     * Resolved through BindingFactory, which calls requireView(), so reading it before
     * onViewCreated or after the view is destroyed throws.
     */
    val binding by viewBinding(BindingFactory)

    /**
     * Date picker listener.
     */
    var dateSetListener: DatePickerDialog.OnDateSetListener = BirthdayPickerListener(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(RegisterClickListener(this, 0))
        // The current time moved back 18 years, taken once per view creation, so it does not
        // advance while the screen stays open.
        val dateLimit = Calendar.getInstance().apply {
            add(Calendar.YEAR, -18)
        }
        binding.birthdayTextInputEditText.onFocusChangeListener =
            DateFieldFocusListener(this, dateLimit)
        binding.countryTextInputEditText.setOnFocusChangeListener(SignInFocusListener(this))
        // Same listener class as the toolbar, told apart by the integer 1 instead of 0.
        binding.buttonContinue.setOnClickListener(RegisterClickListener(this, 1))
    }

    /**
     * Binding factory for register
     */
    private object BindingFactory : (Fragment) -> RegisterBinding {
        override fun invoke(fragment: Fragment): RegisterBinding {
            // Each lookup runs against the fragment's root view, which must be a CoordinatorLayout
            // or the cast throws ClassCastException; any missing id throws NullPointerException
            // naming its resource.
            fragment.requireView().run {
                // Looks up a required view, failing with its resource name when it is missing
                fun <T : View> requireChild(id: Int): T =
                    findViewById<T>(id)
                        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

                // Arguments are positional, so this order must match RegisterBinding's
                // constructor; swapping two views of the same type would still compile.
                return RegisterBinding(
                    this as CoordinatorLayout,
                    requireChild<TextInputEditText>(R.id.birthdayTextInputEditText),
                    requireChild<TextInputLayout>(R.id.birthdayTextInputLayout),
                    requireChild<MaterialButton>(R.id.buttonContinue),
                    requireChild<TextInputEditText>(R.id.countryTextInputEditText),
                    requireChild<TextInputLayout>(R.id.countryTextInputLayout),
                    requireChild<TextInputEditText>(R.id.emailTextInputEditText),
                    requireChild<TextInputLayout>(R.id.emailTextInputLayout),
                    requireChild<TextInputEditText>(R.id.loginTextInputEditText),
                    requireChild<TextInputLayout>(R.id.mobileTextInputLayout),
                    requireChild<TextInputEditText>(R.id.passwordTextInputEditText),
                    requireChild<TextInputLayout>(R.id.passwordTextInputLayout),
                    requireChild<TextInputEditText>(R.id.receiver_mobile_text_input_edit_text),
                    requireChild<MaterialToolbar>(R.id.toolbar),
                    requireChild<TextInputLayout>(R.id.usernameTextInputLayout)
                )
            }
        }
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val PROPERTIES = arrayOf<kotlin.reflect.KProperty<*>>(RegisterFragment::binding)
    }
}
