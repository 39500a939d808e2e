package app.security.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.elrovel.R;

import kotlin.reflect.KProperty;

import app.services.ServiceLocator;

import app.realm.RealmRepository;

/**
 * Kind 0 handles the back button. Any other kind saves the PIN entered in the settings screen.
 */
public final class PinClickListener implements View.OnClickListener {
    public final int kind;
    public final SecuritySettingsFragment fragment;

    public PinClickListener(SecuritySettingsFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Fragment fragment = this.fragment;
                KProperty[] properties = SecuritySettingsFragment.bindingProperties;
                // Back navigation is delegated to the host activity.
                fragment.requireActivity().onBackPressed();
                return;
            default:
                SecuritySettingsFragment securitySettingsFragment = this.fragment;
                KProperty[] properties2 = SecuritySettingsFragment.bindingProperties;
                Activity requireActivity = securitySettingsFragment.requireActivity();
                // Hide the keyboard first. Each step can be null, and the keyboard is then simply
                // left as is.
                View currentFocus = requireActivity.getCurrentFocus();
                if (currentFocus != null) {
                    Context context = currentFocus.getContext();
                    if (context != null) {
                        InputMethodManager inputMethodManager = r2.a_2.d(context, InputMethodManager.class);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                }
                String pin = String.valueOf(securitySettingsFragment.getBinding().pinInput.getText());
                int length = pin.length();
                // Accepts 4 to 10 characters, both ends inclusive. For example, "1234" passes and
                // "123" fails.
                boolean validLength = 4 <= length && length <= 10;
                if (validLength) {
                    RealmRepository repository = ServiceLocator.authorizationDataRepository;
                    // The write blocks, so the success dialog shows only after it has returned.
                    repository.writeBlocking(new ButtonClickedContinuation(pin, null));
                    ta.b_2 alertDialogBuilder = new ta.b_2(securitySettingsFragment.requireContext());
                    alertDialogBuilder.a.k = true;
                    alertDialogBuilder.g(R.string.fragment_settings_security__dialog_PIN_has_been_successfully_changed__title);
                    alertDialogBuilder.b(R.string.fragment_settings_security__dialog_PIN_has_been_successfully_changed__content);
                    alertDialogBuilder.e(R.string.dialog__internal_transfer__protection_code__button_ok, DialogButtonListener.DISMISS_BUTTON).a();
                } else {
                    ta.b_2 alertDialogBuilder2 = new ta.b_2(securitySettingsFragment.requireContext());
                    alertDialogBuilder2.a.k = true;
                    alertDialogBuilder2.b(R.string.fragment_authentication_pin_setup__dialog_invalid_pin_code_length);
                    alertDialogBuilder2.a();
                }
                // Runs on both outcomes, keeping the panel's enabled state matching the toggle.
                securitySettingsFragment.getBinding().pinPanel.setEnabled(securitySettingsFragment.getBinding().pinToggle.isChecked());
        }
    }
}
