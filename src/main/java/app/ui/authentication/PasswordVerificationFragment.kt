/*
 * Sets up the sign-in screen once its view exists. It reads the cached authorization data
 * synchronously and pre-fills the username field from that data's currency value. Both text fields
 * select their whole content when focused, and the sign-in and sign-up buttons share one listener
 * class that differs only by an integer argument.
 */
package app.ui.authentication

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.services.ServiceLocator
import com.elrovel.R
import com.elrovel.databinding.PasswordVerificationBinding

/**
 * The [PasswordVerificationFragment] shows the username and password fields
 * together with the sign-in and sign-up buttons.
 */
class PasswordVerificationFragment : Fragment(R.layout.password_verification) {
    /**
     * Bound through BindingFactory from the fragment's view, so it can only be read after the view
     * has been created, as onViewCreated does.
     */
    val binding: PasswordVerificationBinding by viewBinding(
        BindingFactory()
    )

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)

        /* Retrieve the cached authorization data object.
         */
        val authData = ServiceLocator.authorizationDataRepository!!.readBlocking { findAuthorizationData()!! }
        val usernameView: EditText = binding.usernameEditText
        val savedUsername = authData.currency

        // A null or empty saved value leaves the username field with whatever text the layout
        // gives it.
        if (! savedUsername.isNullOrEmpty()) {
            usernameView.setText(authData.currency)
        }

        usernameView.setOnFocusChangeListener { _, focus ->
            if (focus) {
                usernameView.selectAll()
            }
        }

        val passwordView: EditText = binding.passwordEditText

        passwordView.setOnFocusChangeListener { _, focus ->
            if (focus) {
                passwordView.selectAll()
            }
        }

        // Both buttons get a LoginButtonClickListener for this fragment; only the integer
        // argument, 0 here and 1 below, differs.
        binding.buttonSignIn.setOnClickListener(LoginButtonClickListener(this, 0))

        binding.buttonSignUp.setOnClickListener(LoginButtonClickListener(this, 1))
    }

    private class BindingFactory : (Fragment) -> PasswordVerificationBinding {
        override fun invoke(fragment: Fragment): PasswordVerificationBinding {
            // requireView throws if the fragment has no view yet or its view was already
            // destroyed.
            return PasswordVerificationBinding.bind(fragment.requireView())
        }
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val delegatedProperties = arrayOf<kotlin.reflect.KProperty<*>>(PasswordVerificationFragment::binding)
    }
}
