/*
 * Runs a PIN entry screen on a MotionLayout, where each visual step is its own constraint set:
 * pin0 to pin10, success, failure and hide. Keypad clicks go to presenter, which forwards them to
 * the anonymous view built by pinView(). stateMachine ties that view to a
 * PinAuthenticationFeature, and render moves the layout to the state that matches the entered PIN
 * length. When a transition completes, the listener reads the feature's authentication flag and
 * moves on to success or failure, and hide publishes the outcome as a fragment result. Fields are
 * created in onViewCreated in a fixed order and released in onDestroyView.
 */
package app.ui.click

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.biometric.BiometricManager
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import app.biometric.BiometricAuthenticationPrompt
import app.payout.viewLifecycleScopeOrNull
import app.services.ServiceLocator
import app.store.CopyableState
import app.store.Event as ViewEvent
import app.store.BaseListenerPresenter
import app.mvi.Binder as DateFormatter
import app.util.onClick as onClicks
import com.elrovel.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.parcelize.Parcelize
import app.mvi.MviView as Navigator
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Fragment inflates the layout passed to the constructor, and PinBindingFactory casts its root to
 * MotionLayout, so that root must be a MotionLayout.
 */
class HomeFragment : Fragment(R.layout.pin_authentication) {
    /**
     * Built by PinBindingFactory from the fragment's current view, so it can only be read while a
     * view exists, from onViewCreated until onDestroyView.
     */
    private val binding by viewBinding(PinBindingFactory())

    /**
     * Assigned in onViewCreated once pinView and viewModel exist; onDestroyView stops it before
     * clearing it.
     */
    private var stateMachine: DateFormatter? = null
    private var pinView: Navigator<CopyableState, ViewEvent>? = null
    private var viewModel: PinAuthenticationFeature? = null
    private var biometricPrompt: BiometricAuthenticationPrompt? = null
    /**
     * Stays null until the PIN or biometric check succeeds or back is pressed. The hide state
     * turns it into a fragment result, or clears the result if it is still null.
     */
    private var uiState: ParcelPayload? = null
    /**
     * Makes the automatic biometric prompt fire only the first time pin0 completes, not on every
     * later return to pin0 after a failure.
     */
    private var initialPrompt = true

    /** Receives the keypad's events (KeypadClickListener) and passes them to the PIN view. */
    @JvmField
    var presenter: BaseListenerPresenter? = null

    /**
     * The outcome handed back through the activity's fragment manager. The class's own name is
     * both the result key and the bundle key, so a receiver must use
     * ParcelPayload::class.java.name for both.
     */
    sealed class ParcelPayload : Parcelable {
        @Parcelize
        object SuccessUiState : ParcelPayload()

        @Parcelize
        object CancelledUiState : ParcelPayload()
    }

    /**
     * Stops stateMachine, resets the feature and drops the references to it and to pinView. A
     * later onViewCreated builds fresh instances, and in between presenter's listener finds
     * pinView null.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        stateMachine?.stop()
        stateMachine = null
        viewModel?.reset()
        viewModel = null
        pinView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the length of this string is used: it decides how many of the ten PIN dots are
        // shown. The call throws if the repository or its authorization data is null, so both must
        // be set before this screen opens.
        val subtitle =
            ServiceLocator.authorizationDataRepository!!.readBlocking { findAuthorizationData()!!.subtitle }!!

        // True only when a strong biometric can authenticate now. It drives the biometric button,
        // that button's visibility in every constraint set, and the automatic prompt at pin0.
        val canAuthenticate =
            BiometricManager.from(requireContext())
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

        biometricPrompt = BiometricAuthenticationPrompt(
            requireContext(),
            this,
            getString(R.string.confirm_operation)
        ).apply {
            // A biometric success skips the PIN check. Jumping straight to success lets the
            // listener set SuccessUiState and hide the screen, just as a correct PIN does.
            onSucceeded = {
                binding.motionLayout.transitionToState(R.id.success)
            }

            // Failed and cancelled attempts change nothing, so the user can keep typing the PIN or
            // tap the biometric button again.
            onFailed = {
            }

            onCancelled = {
            }

            // Errors are only shown in a long Snackbar on the root view; the layout state is left
            // unchanged.
            onError = { errorMessage ->
                Snackbar.make(view, errorMessage, Snackbar.LENGTH_LONG)
                    .apply { show() }
            }
        }

        // Each listener gets this fragment and a key code: 0 for toolbar navigation, 1 for digit 0
        // and 2 for backspace. A digit d from 1 to 9 gets d + 2, so button7 sends 9.
        binding.toolbar.setNavigationOnClickListener(KeypadClickListener(this, 0))
        binding.button1.setOnClickListener(KeypadClickListener(this, 3))
        binding.button2.setOnClickListener(KeypadClickListener(this, 4))
        binding.button3.setOnClickListener(KeypadClickListener(this, 5))
        binding.button4.setOnClickListener(KeypadClickListener(this, 6))
        binding.button5.setOnClickListener(KeypadClickListener(this, 7))
        binding.button6.setOnClickListener(KeypadClickListener(this, 8))
        binding.button7.setOnClickListener(KeypadClickListener(this, 9))
        binding.button8.setOnClickListener(KeypadClickListener(this, 10))
        binding.button9.setOnClickListener(KeypadClickListener(this, 11))
        binding.button0.setOnClickListener(KeypadClickListener(this, 1))
        binding.buttonBackspace.setOnClickListener(KeypadClickListener(this, 2))
        // INVISIBLE rather than GONE when biometrics are unavailable, so the button keeps its
        // layout space. Tapping it dispatches Dismiss, which handleEvent answers by opening the
        // biometric prompt.
        binding.buttonBiometric.apply {
            isEnabled = canAuthenticate
            visibility = when (canAuthenticate) {
                true -> View.VISIBLE
                else -> View.INVISIBLE
            }
            onClicks {
                pinView!!.dispatch(PinAuthenticationEvent.Dismiss)
            }
        }

        // A new feature is created for each view. It must exist before stateMachine binds it, and
        // its snapshotState() feeds both render and the transition listener.
        viewModel = PinAuthenticationFeature()
            .apply { dispose() }

        pinView = pinView()
        // Created after pinView so the listener has a target. The listener reads pinView at
        // dispatch time through a safe call, so events that arrive after onDestroyView are
        // dropped.
        presenter = object : BaseListenerPresenter() { override fun dispatch(event: ViewEvent) = notifyListener(event) }.apply { setEventListener { pinView?.dispatch(it) } }

        // Both bind calls dereference pinView and viewModel with !!, so those two must be assigned
        // first. start() runs after both binds, and onDestroyView calls stop() on this same
        // instance.
        stateMachine = DateFormatter()
            .apply { bindEvents(pinView!!, viewModel!!) }
            .apply { bind<CopyableState, ViewEvent>(viewModel!!, pinView!!) }
            .apply { start() }

        // Back marks the outcome as cancelled and plays hide, whose listener branch then publishes
        // CancelledUiState. The callback is tied to viewLifecycleOwner, so it is removed along
        // with the view.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                uiState = ParcelPayload.CancelledUiState
                binding.motionLayout.transitionToState(R.id.hide)
            }

        // Every constraint set shows one dot per stored PIN digit
        binding.motionLayout.constraintSetIds.forEach { id ->
            binding.motionLayout.getConstraintSet(id).apply {
                // With a subtitle of length 4, dot1 to dot4 become VISIBLE and dot5 to dot10 GONE.
                // An empty subtitle hides all ten dots, and any length above ten still shows only
                // ten.
                getConstraint(R.id.dot1).propertySet.visibility =
                    when (subtitle.isNotEmpty()) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot2).propertySet.visibility =
                    when (subtitle.length >= 2) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot3).propertySet.visibility =
                    when (subtitle.length >= 3) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot4).propertySet.visibility =
                    when (subtitle.length >= 4) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot5).propertySet.visibility =
                    when (subtitle.length >= 5) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot6).propertySet.visibility =
                    when (subtitle.length >= 6) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot7).propertySet.visibility =
                    when (subtitle.length >= 7) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot8).propertySet.visibility =
                    when (subtitle.length >= 8) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot9).propertySet.visibility =
                    when (subtitle.length >= 9) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                getConstraint(R.id.dot10).propertySet.visibility =
                    when (subtitle.length >= 10) {
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
                // The button's visibility is repeated in each constraint set because a transition
                // applies the set's own visibility, which would otherwise override the value set
                // on the view above.
                getConstraint(R.id.buttonBiometric).propertySet.visibility =
                    when (canAuthenticate) {
                        true -> View.VISIBLE
                        else -> View.INVISIBLE
                    }
            }
        }
        // Transition completions drive the flow: pin0 may open the biometric prompt, pin1 to pin10
        // check the result, success leads to hide, failure goes back to pin0, and hide publishes
        // the outcome.
        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentState: Int) {
                when (currentState) {
                    R.id.pin1 -> {
                        // Reached after render moves to the state for the current PIN length, for
                        // example pin4 for four digits. A true flag leads to success and false to
                        // failure; pin2 to pin10 repeat this check.
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            // null means there is no verdict yet, so the screen stays on this pin
                            // state until the next render moves it.
                            null -> {}
                        }
                    }
                    R.id.pin2 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin3 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin4 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin5 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin6 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin7 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin8 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin9 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    R.id.pin10 -> {
                        when ((viewModel!!.snapshotState() as PinAuthenticationState).authentication) {
                            true -> {
                                binding.motionLayout.transitionToState(R.id.success)
                            }
                            false -> {
                                binding.motionLayout.transitionToState(R.id.failure)
                            }
                            null -> {}
                        }
                    }
                    // pin0 is reached at start, after a failure and for an empty PIN. The
                    // automatic prompt fires only on the first arrival, and only when
                    // canAuthenticate is true.
                    R.id.pin0 -> {
                        when (initialPrompt) {
                            true -> {
                                initialPrompt = false

                                when (canAuthenticate) {
                                    true -> biometricPrompt?.authenticate()
                                    else -> {}
                                }
                            }
                            else -> {}
                        }
                    }
                    // Both a correct PIN and a biometric success end here. The outcome is recorded
                    // before hide starts so that the hide branch can publish it.
                    R.id.success -> {
                        uiState = ParcelPayload.SuccessUiState
                        binding.motionLayout.transitionToState(R.id.hide)
                    }
                    // Failure plays its own state, then returns to pin0. Once initialPrompt has
                    // been cleared, the biometric prompt does not reopen automatically.
                    R.id.failure -> {
                        binding.motionLayout.transitionToState(R.id.pin0)
                    }
                    R.id.hide -> {
                        // Hands the outcome back to whoever opened the PIN screen
                        when (val uiState = uiState) {
                            // With no recorded outcome, any result stored earlier under this key
                            // is cleared.
                            null -> {
                                requireActivity().supportFragmentManager
                                    .clearFragmentResult(ParcelPayload::class.java.name)
                            }
                            else -> {
                                // The result goes to the activity's fragment manager, not to a
                                // parent fragment, so the receiver must listen there under the
                                // same key.
                                requireActivity().supportFragmentManager
                                    .setFragmentResult(ParcelPayload::class.java.name, Bundle().also {
                                        it.putParcelable(ParcelPayload::class.java.name, uiState)
                                    })
                            }
                        }
                    }
                }
            }
        })

        // Starts the flow once the view lifecycle reaches STARTED. If the scope is null, the
        // screen is never moved to pin0, so the first automatic prompt does not fire.
        viewLifecycleScopeOrNull
            ?.launchWhenStarted {
                binding.motionLayout.transitionToState(R.id.pin0)
            }
    }

    /**
     * Builds the view object given to stateMachine and presenter. provideView returns the
     * fragment's current view, which is null outside the view lifecycle.
     */
    private fun pinView(): Navigator<CopyableState, ViewEvent> {
        return object : Navigator<CopyableState, ViewEvent>() {
            override fun provideView(): View? {
                return this@HomeFragment.view
            }

            /**
             * The cast means any event that is not a PinAuthenticationEvent throws
             * ClassCastException. Dismiss is the only event handled: it opens the biometric
             * prompt, and every other subtype throws IllegalStateException.
             */
            override fun handleEvent(view: View, viewEvent: ViewEvent) {
                val uiState = viewModel?.snapshotState() as? PinAuthenticationState
                val event = viewEvent as PinAuthenticationEvent

                when (event) {
                    is PinAuthenticationEvent.Dismiss -> {
                        biometricPrompt?.authenticate()
                    }
                    else -> throw IllegalStateException()
                }
            }

            /**
             * Maps the PIN length to one MotionLayout state, for example a three-digit pin to
             * pin3, and the completion listener then checks authentication. Lengths above ten
             * throw IllegalStateException, so the feature must cap the PIN at ten digits.
             */
            override fun render(view: View, uiState: CopyableState) {
                val stateModel = uiState as PinAuthenticationState

                when (stateModel.pin.length) {
                    0 -> binding.motionLayout.transitionToState(R.id.pin0)
                    1 -> binding.motionLayout.transitionToState(R.id.pin1)
                    2 -> binding.motionLayout.transitionToState(R.id.pin2)
                    3 -> binding.motionLayout.transitionToState(R.id.pin3)
                    4 -> binding.motionLayout.transitionToState(R.id.pin4)
                    5 -> binding.motionLayout.transitionToState(R.id.pin5)
                    6 -> binding.motionLayout.transitionToState(R.id.pin6)
                    7 -> binding.motionLayout.transitionToState(R.id.pin7)
                    8 -> binding.motionLayout.transitionToState(R.id.pin8)
                    9 -> binding.motionLayout.transitionToState(R.id.pin9)
                    10 -> binding.motionLayout.transitionToState(R.id.pin10)
                    else -> throw IllegalStateException()
                }
            }
        }
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val PROPERTIES = arrayOf<kotlin.reflect.KProperty<*>>(HomeFragment::binding)
    }
}
