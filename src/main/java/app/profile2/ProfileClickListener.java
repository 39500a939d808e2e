/*
 * Handles three buttons of the phone verification screen, with the action code fixed per instance.
 * Resend dispatches a retry event and restarts the countdown. Submit sends the typed code with the
 * phone number, and its outcome is handled by ProfileResultCallback kinds 0 and 1. Any other code
 * opens a phone change screen whose callback is a PhoneSubmitHandler.
 */
package app.profile2;

import android.view.View;

import chat.ChatEntityField;
import elrovel.manager.ActivityManager;
import kotlin.jvm.internal.Intrinsics;
import app.ui.phonechange.PhoneChangeFragment;
import app.services.ServiceLocator;
import app.verification2.SubmitUserInputRequest;

import java.util.List;
import java.util.Objects;

public final class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final PhoneVerificationFragment fragment;

    @Override
    public final void onClick(View view) {
        // 0: resend, 1: submit the code, otherwise: change the phone number
        switch (action) {
            case 0:
                onClick0(view);
                return;
            case 1:
                onClick1(view);
                return;
            default:
                onClick2(view);
                return;
        }
    }

    private void onClick0(View v) {
        // The retry event is dispatched before the timer starts, so the state binder sees the
        // retry first.
        fragment.stateBinder.dispatch(PhoneEvent.RetryEvent.INSTANCE);
        fragment.startResendTimer();
    }

    private void onClick1(View v) {
        ActivityManager activityManager = ServiceLocator.activityManager;
        Intrinsics.checkNotNull(activityManager);
        // Activated before the request is built. The matching deactivation is left to the result
        // actions posted by ProfileResultCallback.
        activityManager.activate();
        String phoneNumber = fragment.getPhoneNumber();
        Intrinsics.checkNotNull(phoneNumber);
        // String.valueOf turns a null Editable into the text "null" rather than throwing.
        String code = String.valueOf(fragment.getBinding().textInputEditText.getText());
        // The code travels as a single entity field named "code", with its other three values left
        // null.
        List list = java.util.Collections.singletonList(new ChatEntityField("code", null, null, null, code));
        SubmitUserInputRequest request = new SubmitUserInputRequest(phoneNumber, null, list, null, null);
        request.withConsumers(new ProfileResultCallback(fragment, 0), new ProfileResultCallback(fragment, 1));
    }

    private void onClick2(View v) {
        PhoneChangeFragment.Companion companion = PhoneChangeFragment.Companion;
        PhoneSubmitHandler handler = new PhoneSubmitHandler(fragment);
        Objects.requireNonNull(companion);
        PhoneChangeFragment changeFragment = new PhoneChangeFragment();
        changeFragment.setPhoneCallback(handler);
        changeFragment.showInFragment(fragment);
    }

    public ProfileClickListener(PhoneVerificationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
