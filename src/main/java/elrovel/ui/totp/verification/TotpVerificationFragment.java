/*
 * Shows the TOTP code entry and sign-in button when an EventAuthorization2FactorTOTP arrives over
 * EventBus. The view is inflated in onCreateView, which also attaches an EventBus lifecycle
 * observer for this fragment. onViewCreated binds the input, adding a masking watcher, and binds
 * the button's focus and click listeners. Because the subscription is sticky, an event posted
 * before registration is still delivered. The handler removes it once it has been applied, so a
 * later subscriber does not receive it again.
 */
package elrovel.ui.totp.verification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import com.elrovel.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import elrovel.domain.event.EventAuthorization2FactorTOTP;
import elrovel.manager.EventBusManager;

import formatting.CodeFormatter;

import ilexbor.android.eventbus.greenrobot.lifecycleobserver.EventBusLifecycleObserverStartStop;

import inputmask.MaskedTextWatcher;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.pinsetup.SignInFocusListener;

import app.services.ServiceLocator;

import elrovel.player.ui.DialogClickListener;

public class TotpVerificationFragment extends Fragment {
    public static final int STATE_NONE = 0;
    public MaterialButton signInButton;
    public TextInputEditText codeInput;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.totp_verification, container, false);

        // The observer ties EventBus registration to the lifecycle, so onEvent can only be called
        // while the fragment is registered.
        getLifecycle().addObserver(new EventBusLifecycleObserverStartStop(this));

        return layout;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(final EventAuthorization2FactorTOTP totpUserShow) {

        if (totpUserShow != null) {

            // The fields may still be null if the event arrives before onViewCreated has assigned
            // them, so each one is checked.
            if (codeInput != null) {
                codeInput.setVisibility(View.VISIBLE);
            }
            if (signInButton != null) {
                signInButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (codeInput != null) {
                codeInput.setVisibility(View.GONE);
            }
            if (signInButton != null) {
                signInButton.setVisibility(View.GONE);
            }
        }
        final EventBusManager eventBusManager = ServiceLocator.eventBusManager;
        Intrinsics.checkNotNull(eventBusManager);
        final EventBus eventBus = eventBusManager.eventBus;
        Intrinsics.checkNotNull(eventBus);
        // The sticky event is consumed here so it is not delivered again on the next registration.
        eventBus.removeStickyEvent(totpUserShow);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        codeInput = view.findViewById(R.id.Fragment_SignInTOTP_TextInputEditText_TOTP);
        if (codeInput != null) {
            // The same watcher is registered both as a text listener and as a focus listener.
            final MaskedTextWatcher maskedTextWatcher = new MaskedTextWatcher("[000]{ }[000]", codeInput, CodeFormatter.INSTANCE);
            codeInput.addTextChangedListener(maskedTextWatcher);
            codeInput.setOnFocusChangeListener(maskedTextWatcher);
        }

        signInButton = view.findViewById(R.id.Fragment_SignInTOTP_AppCompatButton_SignIn);
        signInButton.setOnFocusChangeListener(new SignInFocusListener(this));
        signInButton.setOnClickListener(new DialogClickListener(this));
    }
}
