/*
 * Runs a PIN unlock screen, with an optional biometric prompt that opens by itself. onViewCreated
 * loads the expected PIN from the authorization repository and leaves for the welcome screen if
 * there is none. Otherwise it wires the keypad and draws the dots. Digits reach addDigit, which
 * appends to enteredPin and calls updatePinDots. Both code paths share expectedPin and enteredPin,
 * and a correct PIN and a biometric success both end in the same onSuccess call inside a blocking
 * repository read.
 */
package app.ui.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import additionaloptions.ActionClickListener
import app.biometric.BiometricAuthenticationPrompt
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.elrovel.databinding.PinVerificationBinding
import androidx.core.graphics.drawable.DrawableCompat
import screens.Screen
import app.services.ServiceLocator

class PinVerificationFragment : Fragment(R.layout.pin_verification) {

    /**
     * Built from requireView(), so it must not be read before the view exists. The root view is
     * passed twice: once as the root and once as the scrollView field.
     */
    val binding by viewBinding { fragment: Fragment ->
        val rootView = fragment.requireView()

        // Looks up a required child view; the first missing one is reported by its resource name.
        fun <T : View> requireChild(id: Int): T =
                ViewBindings.findChildViewById<T>(rootView, id)
                        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val button0 = requireChild<MaterialButton>(R.id.button0)
        val button1 = requireChild<MaterialButton>(R.id.button1)
        val button2 = requireChild<MaterialButton>(R.id.button2)
        val button3 = requireChild<MaterialButton>(R.id.button3)
        val button4 = requireChild<MaterialButton>(R.id.button4)
        val button5 = requireChild<MaterialButton>(R.id.button5)
        val button6 = requireChild<MaterialButton>(R.id.button6)
        val button7 = requireChild<MaterialButton>(R.id.button7)
        val button8 = requireChild<MaterialButton>(R.id.button8)
        val button9 = requireChild<MaterialButton>(R.id.button9)
        val buttonBackspace = requireChild<MaterialButton>(R.id.buttonBackspace)
        val buttonBiometric = requireChild<MaterialButton>(R.id.buttonBiometric)
        val buttonDeveloperArea = requireChild<MaterialButton>(R.id.button_developer_area)
        val buttonSignInByPassword = requireChild<MaterialButton>(R.id.buttonSignInByPassword)
        val dotsGroup = requireChild<LinearLayoutCompat>(R.id.dotsGroup)
        val guidelineHorizontal25 = requireChild<Guideline>(R.id.guidelineHorizontal25)
        val guidelineHorizontal50 = requireChild<Guideline>(R.id.guidelineHorizontal50)
        val guidelineHorizontal75 = requireChild<Guideline>(R.id.guidelineHorizontal75)
        val guidelineVertical33 = requireChild<Guideline>(R.id.guidelineVertical33)
        val guidelineVertical66 = requireChild<Guideline>(R.id.guidelineVertical66)
        // The root of the layout must be a NestedScrollView, or this cast throws.
        val scrollView = rootView as NestedScrollView
        PinVerificationBinding(scrollView, button0, button1, button2,
                button3, button4, button5, button6,
                button7, button8, button9, buttonBackspace,
                buttonBiometric, buttonDeveloperArea, buttonSignInByPassword, dotsGroup,
                guidelineHorizontal25, guidelineHorizontal50, guidelineHorizontal75,
                guidelineVertical33, guidelineVertical66, scrollView)
    }
    /**
     * Stays null unless strong biometrics can authenticate when the view is created.
     */
    var biometricPrompt: BiometricAuthenticationPrompt? = null

    /**
     * An empty value means no PIN was found. onViewCreated navigates away in that case before any
     * digit can be entered.
     */
    var expectedPin = ""
    var enteredPin = ""

    fun updatePinDots() {
        // The check runs only once enough digits exist. A longer entry also fails the match and is
        // cleared, so the PIN never grows past its expected length.
        if (enteredPin.length >= expectedPin.length) {
            if (enteredPin.contentEquals(expectedPin)) {
                ServiceLocator.authorizationDataRepository!!.readBlocking { onSuccess(this) }
            } else {
                // The dots below are then redrawn as all unfilled, ready for a new try.
                enteredPin = ""
                view?.let { Snackbar.make(it, getString(R.string.fragment_authentication_pin__snackbar_wrong_pin_code), Snackbar.LENGTH_LONG).show() }
            }
        }

        // One dot per PIN digit, highlighted for the digits entered so far.
        binding.dotsGroup.removeAllViews()
        // One dot per expected digit. For example, with expectedPin "1234" and enteredPin "12",
        // four dots are drawn: the first two in accentBlue and the last two in white.
        for (i in expectedPin.indices) {
            // Inflated without attaching, so addView below controls the order of the dots.
            val circle = LayoutInflater.from(context).inflate(R.layout.legacy__view_circle, binding.dotsGroup, false)
                    ?: break
            // mutate() gives this circle its own drawable state, so tinting one dot does not
            // recolour others inflated from the same resource.
            val background = DrawableCompat.unwrap<android.graphics.drawable.Drawable>(circle.background).mutate()
            background.setTint(ContextCompat.getColor(requireContext(), if (i < enteredPin.length) R.color.accentBlue else R.color.white))
            circle.background = background
            binding.dotsGroup.addView(circle)
        }
    }

    /**
     * Performs no length check itself. updatePinDots resets or accepts the entry as soon as its
     * length reaches the expected PIN length.
     */
    fun addDigit(digit: String) {
        enteredPin += digit
        updatePinDots()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dotsGroup.removeAllViews()
        // The read blocks, so expectedPin is set before the empty check just below.
        ServiceLocator.authorizationDataRepository!!.readBlocking {
            val authorizationData = findAuthorizationData()
            if (authorizationData?.subtitle != null) {
                expectedPin = authorizationData.subtitle!!
            }
        }
        if (expectedPin.isEmpty()) {
            // replaceScreen swaps this screen out instead of stacking on it, and the return skips
            // all keypad wiring.
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.replaceScreen(Screen.WelcomeScreen())
            return
        }
        // Each key gets its own PinButtonClickListener with a distinct integer code. The codes do
        // not follow the key labels: button0 gets 11, button1 gets 0, and backspace and biometric
        // get 1 and 2.
        binding.buttonBackspace.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 1))
        binding.button0.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 11))
        binding.button1.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 0))
        binding.button2.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 3))
        binding.button3.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 4))
        binding.button4.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 5))
        binding.button5.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 6))
        binding.button6.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 7))
        binding.button7.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 8))
        binding.button8.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 9))
        binding.button9.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 10))
        binding.buttonBiometric.setOnClickListener(PinButtonClickListener(this@PinVerificationFragment, 2))
        binding.buttonSignInByPassword.setOnClickListener(ActionClickListener.LOGIN_CHECK)
        // Opens the notifications screen on top of this one, so back returns here.
        binding.buttonDeveloperArea.setOnClickListener { ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.navigateTo(Screen.NotificationsScreen()) }
        // First draw, with every dot white because nothing is entered yet.
        updatePinDots()
        // Only a BIOMETRIC_SUCCESS result for strong authenticators shows the button and creates
        // the prompt. Any other result hides the button with GONE.
        if (BiometricManager.from(requireContext()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            binding.buttonBiometric.visibility = View.VISIBLE
            // A biometric success takes the same route as a matching PIN.
            biometricPrompt = BiometricAuthenticationPrompt(requireContext(), this@PinVerificationFragment, getString(R.string.biometric_prompt__title_signin)).also { it.onSucceeded = { ServiceLocator.authorizationDataRepository!!.readBlocking { onSuccess(this) } } }
            // The error text is shown only while the fragment still has a view. Otherwise it is
            // dropped.
            biometricPrompt?.onError = { canonical ->
                this@PinVerificationFragment.view?.let {
                    Snackbar.make(
                            it,
                            canonical,
                            Snackbar.LENGTH_LONG
                    ).show()
                }
            }
            // Starts the prompt at once, without waiting for the biometric button to be tapped.
            biometricPrompt?.authenticate()
        } else {
            binding.buttonBiometric.visibility = View.GONE
        }
    }
    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val delegatedProperties = arrayOf<kotlin.reflect.KProperty<*>>(PinVerificationFragment::binding)
    }
}
