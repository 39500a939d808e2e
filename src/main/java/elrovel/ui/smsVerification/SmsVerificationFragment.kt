/*
 * Shows the SMS code step of two-factor sign-in, driven by the sticky EventAuthorization2FactorSMS
 * held on the app's event bus. onViewCreated leaves for the welcome screen when no such event is
 * stored. Otherwise it focuses the code field, wires both buttons and starts a countdown. The
 * countdown ticks once per second and keeps the resend button disabled until the event's resend
 * timestamp has passed. The fragment owns at most one Timer, and it is cancelled when the
 * countdown ends, when no view scope is left, or in onDestroyView. onEvent receives the same
 * sticky event through the bus and shows its phone number.
 */
package elrovel.ui.smsVerification

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.SmsVerificationBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import by.kirich1409.viewbindingdelegate.viewBinding
import elrovel.domain.event.EventAuthorization2FactorSMS
import kotlinx.coroutines.launch
import screens.Screen
import ilexbor.android.eventbus.greenrobot.lifecycleobserver.EventBusLifecycleObserverStartStop
import java.util.Timer
import java.util.TimerTask
import app.services.ServiceLocator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ti.ClickListener
import ui.pinsetup.SignInFocusListener
import app.payout.viewLifecycleScopeOrNull

class SmsVerificationFragment : Fragment(R.layout.sms_verification) {
    private val binding by viewBinding(BindingFactory())

    private var timer: Timer? = null

    private fun startTimerResendSms() {

        // With no sticky event nothing is scheduled, so the resend button keeps whatever state it
        // already has.
        ServiceLocator.eventBusManager!!.eventBus!!.getStickyEvent(EventAuthorization2FactorSMS::class.java)?.let { sms ->
            val timestampResendSms = sms.getTimestampResendSms()

            // Cancels any running countdown first, so two timers never write to the button at
            // once.
            stopTimerResendSms()
            timer = Timer()

            val timerTask = object : TimerTask() {

                override fun run() {
                    // The tick runs on the Timer's own thread and does the UI work in the scope
                    // from viewLifecycleScopeOrNull. When that scope is null, the elvis branch
                    // cancels the timer instead.
                    viewLifecycleScopeOrNull?.launch {
                        val timeNow = System.currentTimeMillis() / 1000
                        // The timestamp is compared in whole seconds. With a timestamp of 1000 and
                        // a current time of 970, the button is disabled and shows the resend text
                        // plus "(30)". At 1000 it still shows "(0)". At 1001 it is re-enabled with
                        // the plain text and the timer stops.
                        if (timeNow <= timestampResendSms) {
                            val initResendSmsText = getString(R.string.fragment_authentication_sms__resend_sms_button)
                            binding.buttonResendSms.isEnabled = false
                            binding.buttonResendSms.text = "$initResendSmsText (${timestampResendSms - timeNow})"
                        } else {
                            binding.buttonResendSms.setText(R.string.fragment_authentication_sms__resend_sms_button)
                            binding.buttonResendSms.isEnabled = true
                            stopTimerResendSms()
                        }
                    } ?: stopTimerResendSms()
                }
            }
            // A delay of 0 makes the first update immediate, and each later one follows 1000 ms
            // after the last.
            timer!!.schedule(timerTask, 0, 1000)
        }
    }

    private fun stopTimerResendSms() {
        timer?.cancel()
        // A cancelled Timer cannot be scheduled again, so clearing the field lets the next start
        // create a fresh one.
        timer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ties this fragment's event bus subscription to its lifecycle through the observer, which
        // is how onEvent gets called.
        lifecycle.addObserver(EventBusLifecycleObserverStartStop(this))
    }

    override fun onDestroyView() {
        // Stops ticks before the view goes away, so no tick touches the binding of a destroyed
        // view.
        stopTimerResendSms()
        super.onDestroyView()
    }

    /**
     * The bus finds this method by its annotation. Because sticky = true, the last stored event is
     * delivered on registration, queued on the main thread.
     */
    @Keep
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    fun onEvent(event: EventAuthorization2FactorSMS?) {
        if (event != null) {
            // A null phone leaves the text as the layout set it.
            event.getPhone()?.let { binding.phone.text = it }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1: получить sticky EventAuthorization2FactorSMS
        ServiceLocator.eventBusManager!!.eventBus!!.getStickyEvent(EventAuthorization2FactorSMS::class.java) ?: run {
            // Without the event there is nothing to verify. Replacing the screen keeps this one
            // off the back stack, and returning skips all setup, so the timer never starts.
            ServiceLocator.ciceroneManager!!.navigatorHolder!!.router.replaceScreen(Screen.WelcomeScreen())
            return
        }

        // set focus
        binding.smsCode.requestFocus()

        // listeners
        binding.buttonSignIn.onFocusChangeListener = SignInFocusListener(this)
        binding.buttonSignIn.setOnClickListener(ClickListener(this, 0))
        binding.buttonResendSms.onFocusChangeListener = SignInFocusListener(this)
        binding.buttonResendSms.setOnClickListener(ClickListener(this, 1))

        // Stays disabled until the first tick decides, which happens at once when the timer
        // starts.
        binding.buttonResendSms.isEnabled = false
        startTimerResendSms()
    }

    /**
     * Given to the viewBinding delegate. The root view must be a FrameLayout, or the cast throws,
     * and every listed id must exist, or requireChild throws.
     */
    private class BindingFactory : Function1<Fragment, SmsVerificationBinding> {
        override fun invoke(fragment: Fragment): SmsVerificationBinding {
            val view = fragment.requireView()

            // looks up a child view or fails with the name of the missing id
            fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

            // Arguments are passed by position, so their order must match the
            // SmsVerificationBinding constructor.
            return SmsVerificationBinding(
                view as FrameLayout,
                requireChild<MaterialButton>(R.id.buttonResendSms),
                requireChild<MaterialButton>(R.id.buttonSignIn),

                requireChild<LinearLayoutCompat>(R.id.groupHint),
                requireChild<LinearLayoutCompat>(R.id.groupResendSms),

                requireChild<LinearLayoutCompat>(R.id.groupSmsCode),
                requireChild<MaterialCardView>(R.id.groupTotpExplanation),

                requireChild<AppCompatImageView>(R.id.logo),
                requireChild<AppCompatTextView>(R.id.phone),
                requireChild<TextInputEditText>(R.id.smsCode),
            )
        }
    }
}
