/*
 * Handles the register screen's back and submit clicks, picked by kind: kind 0 goes back through
 * the activity, any other kind validates the form and submits it. Submission reads six text
 * fields, sets or clears an error on each field's layout, and only if none failed activates the
 * activity manager and enqueues a UserRegistrationRequest. Results reach RegisterResultHandler:
 * the success handler is wrapped in a ResponseHandler with the error handler, and the error
 * handler is also passed directly.
 */
package app.register;

import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elrovel.R;

import api.errors.ResponseHandler;

import app.services.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import elrovel.manager.ActivityManager;

import kotlin.reflect.KProperty;

import user.registration.UserRegistrationRequest;

public final class RegisterClickListener implements View.OnClickListener {
    public final RegisterFragment fragment;
    /**
     * 0 means back; every other value means submit.
     */
    public final int kind;

    public RegisterClickListener(RegisterFragment registerFragment, int i) {
        this.kind = i;
        this.fragment = registerFragment;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0: {
                Fragment this0 = this.fragment;
                KProperty[] properties = RegisterFragment.PROPERTIES;
                Intrinsics.checkNotNullParameter((Object) this0, "this$0");
                this0.requireActivity().onBackPressed();
                return;
            }
            default: {
                RegisterFragment this1 = this.fragment;
                KProperty[] properties = RegisterFragment.PROPERTIES;
                Intrinsics.checkNotNullParameter((Object) this1, "this$0");
                Editable text = this1.getBinding().loginTextInputEditText.getText();
                // Each field is read as null when its Editable is null, which skips its check
                // below and puts null into the request.
                String string = text == null ? null : text.toString();
                Editable text2 = this1.getBinding().emailTextInputEditText.getText();
                String string2 = text2 == null ? null : text2.toString();
                Editable text3 = this1.getBinding().passwordTextInputEditText.getText();
                String string3 = text3 == null ? null : text3.toString();
                Editable text4 = this1.getBinding().birthdayTextInputEditText.getText();
                String string4 = text4 == null ? null : text4.toString();
                Editable text5 = this1.getBinding().countryTextInputEditText.getText();
                String string5 = text5 == null ? null : text5.toString();
                Editable text6 = this1.getBinding().receiverMobileTextInputEditText.getText();
                String string6 = text6 == null ? null : text6.toString();
                // Fields whose text is null are left unchecked
                boolean hasError = false;
                // Every check runs even after an earlier failure, so all invalid fields show their
                // errors at once, and a now-valid field has its old error cleared.
                if (string != null) {
                    if (string.length() == 0) {
                        this1.getBinding().usernameTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_login));
                        hasError = true;
                    } else {
                        this1.getBinding().usernameTextInputLayout.setError(null);
                    }
                }
                if (string2 != null) {
                    // An empty email gets error1 and a non-empty one that fails
                    // PatternsCompat.EMAIL_ADDRESS gets error2, so only one of the two messages
                    // shows.
                    if (string2.length() == 0) {
                        this1.getBinding().emailTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_email1));
                        hasError = true;
                    } else if (androidx.core.util.PatternsCompat.EMAIL_ADDRESS.matcher(string2).matches()) {
                        this1.getBinding().emailTextInputLayout.setError(null);
                    } else {
                        this1.getBinding().emailTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_email2));
                        hasError = true;
                    }
                }
                if (string3 != null) {
                    // Passwords must be 6 to 22 characters inclusive: length 5 gets error1, 22
                    // passes, 23 gets error2.
                    if (string3.length() < 6) {
                        this1.getBinding().passwordTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_password1));
                        hasError = true;
                    } else if (string3.length() <= 22) {
                        this1.getBinding().passwordTextInputLayout.setError(null);
                    } else {
                        this1.getBinding().passwordTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_password2));
                        hasError = true;
                    }
                }
                if (string4 != null) {
                    // Only the length is checked: a picker value such as 2000-01-15 is exactly 10
                    // characters, and the content itself is not parsed.
                    if (string4.length() != 10) {
                        this1.getBinding().birthdayTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_birthday));
                        hasError = true;
                    } else {
                        this1.getBinding().birthdayTextInputLayout.setError(null);
                    }
                }
                if (string5 != null) {
                    if (string5.length() == 0) {
                        this1.getBinding().countryTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_country));
                        hasError = true;
                    } else {
                        this1.getBinding().countryTextInputLayout.setError(null);
                    }
                }
                if (string6 != null) {
                    if (string6.length() == 0) {
                        this1.getBinding().mobileTextInputLayout.setError(this1.getString(R.string.fragment_register__edittext_error_mobile));
                        hasError = true;
                    } else {
                        this1.getBinding().mobileTextInputLayout.setError(null);
                    }
                }
                if (!hasError) {
                    ActivityManager activityManager = ServiceLocator.activityManager;
                    Intrinsics.checkNotNull(activityManager);
                    // activate runs only when a request is actually sent; both result handler
                    // kinds call deactivate to balance it.
                    activityManager.activate();
                    UserRegistrationRequest userRegistrationRequest = new UserRegistrationRequest();
                    userRegistrationRequest.username = string;
                    userRegistrationRequest.email = string2;
                    userRegistrationRequest.password = string3;
                    // The confirmation gets the same password string, since the form reads a
                    // single password field.
                    userRegistrationRequest.passwordConfirmation = string3;
                    userRegistrationRequest.birthday = string4;
                    userRegistrationRequest.nowCountry = string5;
                    userRegistrationRequest.mobile = string6;
                    // Kind 0 takes the RequestState on success and kind 1 the ApiError; both
                    // deactivate the activity manager.
                    RegisterResultHandler successHandler = new RegisterResultHandler(this1, 0);
                    RegisterResultHandler errorHandler = new RegisterResultHandler(this1, 1);
                    // errorHandler is given both inside the ResponseHandler built with kind 11 and
                    // as the request's separate error callback.
                    userRegistrationRequest.enqueue(new ResponseHandler(successHandler, errorHandler, 11), errorHandler);
                }
                return;
            }
        }
    }

}
