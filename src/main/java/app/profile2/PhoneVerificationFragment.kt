/*
 * Bottom sheet for phone verification, wired to an MVI store. onViewCreated hooks up the three
 * buttons, connects PhoneStore and the inner binder both ways through Binder, starts them, and
 * dispatches RetryEvent. Each rendered state shows the phone in bold, fills in the code, and may
 * set a resend deadline. The deadline drives a one-second Timer that counts down on the
 * request-code button until it re-enables it. View destruction stops the timer and the helper and
 * disposes the store. Dismissal stops only the timer.
 */
package app.profile2

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import app.mvi.Binder
import app.mvi.MviView
import app.store.CopyableState
import chat.Event
import com.elrovel.R
import com.elrovel.databinding.ChatPhoneVerificationBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import elrovel.ui.kit.KitBottomSheetDialogFragment
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhoneVerificationFragment : KitBottomSheetDialogFragment() {

    /**
     * Exposed as a plain field so PhoneSubmitHandler can dispatch events through it.
     */
    @JvmField
    val stateBinder = PhoneVerificationBinder()
    /**
     * Built by BindingFactory from requireView(), so it is only usable while a view exists; the
     * timer coroutines check view for null before touching it.
     */
    val binding by viewBinding(BindingFactory())
    /**
     * Reset on every onViewCreated and disposed in onDestroyView, so each view gets its own run of
     * the store.
     */
    val smsReceiver = PhoneStore()
    val lifecycleHelper = Binder()

    /**
     * Invoked by SendCodeAction with the result Event just before the sheet is dismissed.
     */
    var onPhoneSubmitted: ((Event) -> Unit)? = null
    /**
     * Invoked by ResultHandlerAction when the error map contains step_id.
     */
    var onResendTimeout: (() -> Unit)? = null

    var phoneNumber: String? = null

    /**
     * Epoch milliseconds, compared against System.currentTimeMillis() on every tick; set from
     * timestampResendCode in render.
     */
    var resendDeadline: Long? = null
    /**
     * Non-null exactly while a countdown is scheduled, and it doubles as the guard against
     * starting a second one.
     */
    private var resendTimer: Timer? = null

    /**
     * Returns at once if a timer is running, so repeated renders do not stack timers. The running
     * task re-reads resendDeadline on every tick, so a new deadline takes effect without a
     * restart.
     */
    fun startResendTimer() {
        if (resendTimer != null) return
        stopResendTimer()

        // Leaving resendTimer null here lets a later render that carries a deadline start the
        // countdown.
        if (resendDeadline == null) {
            return
        }

        resendTimer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                // run() executes on the Timer's background thread; once the fragment is leaving,
                // the task cancels itself and clears the field so it stops ticking.
                if (isRemoving || isDetached) {
                    resendTimer?.cancel()
                    resendTimer = null
                    return
                }

                val currentTime = System.currentTimeMillis()

                if (currentTime >= resendDeadline!!) {
                    // Button changes are posted to the main thread, and the view may already be
                    // gone by the time the coroutine runs.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (view == null) return@launch
                        binding.buttonRequestCode.text = getString(R.string.user_verification__phone_verification__request_code__button_request)
                        binding.buttonRequestCode.isEnabled = true
                        // Clearing the timer after the final update lets a later deadline start a
                        // fresh countdown.
                        stopResendTimer()
                    }
                } else {
                    // Integer division truncates, so for example 45_900 ms remaining shows 45 and
                    // 900 ms remaining shows 0.
                    val differenceInSeconds = (resendDeadline!! - currentTime) / 1000L

                    GlobalScope.launch(Dispatchers.Main) {
                        if (view == null) return@launch
                        val text = getString(R.string.user_verification__phone_verification__request_code__button_timer, differenceInSeconds)
                        binding.buttonRequestCode.text = text
                        binding.buttonRequestCode.isEnabled = false
                    }
                }
            }
        }
        // Zero initial delay shows the first label immediately; after that it updates every 1000
        // ms.
        resendTimer?.schedule(timerTask, 0, 1000)
    }

    /**
     * With no timer this does nothing; nulling the field is what re-enables startResendTimer.
     */
    fun stopResendTimer() {
        resendTimer?.cancel()
        resendTimer = null
    }

    /**
     * Inflated without attaching; BindingFactory later reads every child from this root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat__phone_verification, container, false)
    }

    /**
     * The timer is stopped first so no tick posts to a view being torn down, and the helper stops
     * before the store it connects is disposed.
     */
    override fun onDestroyView() {
        stopResendTimer()
        lifecycleHelper.stop()
        smsReceiver.dispose()
        super.onDestroyView()
    }

    /**
     * Dismissal stops the countdown on its own, regardless of when the view is destroyed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        stopResendTimer()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The integer passed selects what ProfileClickListener does for each button.
        binding.buttonRequestCode.setOnClickListener(ProfileClickListener(this, 0))
        binding.buttonChangePhone.setOnClickListener(ProfileClickListener(this, 2))
        binding.buttonSendCode.setOnClickListener(ProfileClickListener(this, 1))

        smsReceiver.reset()
        // States flow from the store to the binder, and events flow from the binder back to the
        // store; both links exist before start().
        lifecycleHelper.bind(smsReceiver, stateBinder)
        lifecycleHelper.bindEvents(stateBinder, smsReceiver)
        lifecycleHelper.start()

        // Sent after start() so the event passes through the connections made just above.
        stateBinder.dispatch(PhoneEvent.RetryEvent)
    }

    companion object

    // Looks up every view of the layout and fails on the first one that is missing
    class BindingFactory : (Fragment) -> ChatPhoneVerificationBinding {
        /**
         * id always holds the last ID looked up, so if description is missing the exception names
         * R.id.description. bind() runs only after all nine views are found.
         */
        override fun invoke(fragment: Fragment): ChatPhoneVerificationBinding {
            val view = fragment.requireView()
            var id = R.id.buttonChangePhone
            val buttonChangePhone = ViewBindings.findChildViewById<MaterialButton>(view, id)
            if (buttonChangePhone != null) {
                id = R.id.buttonRequestCode
                val buttonRequestCode = ViewBindings.findChildViewById<MaterialButton>(view, id)
                if (buttonRequestCode != null) {
                    id = R.id.buttonSendCode
                    val buttonSendCode = ViewBindings.findChildViewById<MaterialButton>(view, id)
                    if (buttonSendCode != null) {
                        id = R.id.description
                        val description = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                        if (description != null) {
                            id = R.id.progressBar
                            val progressBar = ViewBindings.findChildViewById<FrameLayout>(view, id)
                            if (progressBar != null) {
                                id = R.id.text
                                val text = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                                if (text != null) {
                                    id = R.id.textInputEditText
                                    val textInputEditText = ViewBindings.findChildViewById<TextInputEditText>(view, id)
                                    if (textInputEditText != null) {
                                        id = R.id.textInputLayout
                                        val textInputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, id)
                                        if (textInputLayout != null) {
                                            id = R.id.title
                                            val title = ViewBindings.findChildViewById<MaterialTextView>(view, id)
                                            if (title != null) {
                                                return ChatPhoneVerificationBinding.bind(view)
                                            }
                                        }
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
    }

    /**
     * Renders store states into the fragment's current view and serves as the event source for the
     * store.
     */
    inner class PhoneVerificationBinder : MviView<CopyableState, app.store.Event>() {
        override fun provideView(): View? =
            this@PhoneVerificationFragment.view

        override fun render(view: View, state: CopyableState) {
            // Any other CopyableState type fails here with a ClassCastException.
            state as PhoneVerificationState
            state.phone?.let { phone ->
                val descriptionFormatted = getString(R.string.user_verification__phone_verification__description, phone)
                val descriptionSpannable = SpannableString(descriptionFormatted)
                // Bold runs from the phone's first occurrence to the end of the text, so any text
                // after the phone is bold too.
                val from = descriptionFormatted.indexOf(phone)
                val span = StyleSpan(Typeface.BOLD)
                descriptionSpannable.setSpan(span, from, descriptionFormatted.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                binding.description.text = descriptionSpannable
            } ?: run {
                binding.description.text = getString(R.string.user_verification__phone_verification__description, "")
            }
            // A null code leaves whatever is already in the field untouched.
            state.code?.let { code ->
                binding.textInputEditText.setText(code)
            }
            // If a timer is already running, startResendTimer returns early and the running task
            // picks up the new deadline on its next tick.
            state.timestampResendCode?.let { timestamp ->
                this@PhoneVerificationFragment.resendDeadline = timestamp
                startResendTimer()
            }
            // progressBar acts as a count; the overlay shows for any positive value.
            binding.progressBar.isVisible = state.progressBar > 0
        }
    }
}
