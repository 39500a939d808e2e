/*
 * Click handler for the password sign-in screen. Kind 0 hides the soft keyboard, checks that login
 * and password are non-empty, showing the matching field error and stopping at the first empty
 * one, then activates the activity manager, saves the credentials through the authorization data
 * repository and launches SignInCoroutine in the fragment's lifecycle scope. Any other kind opens
 * the onboarding screen through the Cicerone router. Both paths read their managers from
 * ServiceLocator at click time and throw on the null checks if they are missing.
 */
package app.ui.authentication;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.github.terrakok.cicerone.Cicerone;
import com.github.terrakok.cicerone.Router;

import com.elrovel.R;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import elrovel.manager.ActivityManager;
import elrovel.manager.CiceroneManager;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.reflect.KProperty;

import androidx.lifecycle.LifecycleCoroutineScope;

import screens.Screen;

import app.services.ServiceLocator;

import app.realm.RealmRepository;

public final class LoginButtonClickListener implements View.OnClickListener {
    // Selects which of the shared click actions this instance runs.
    public final int kind;
    public final PasswordVerificationFragment owner;

    public LoginButtonClickListener(PasswordVerificationFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        boolean isEmpty = false;
        PasswordVerificationFragment passwordVerificationFragment = this.owner;
        switch (i) {
            case 0:
                KProperty[] kPropertyArr = PasswordVerificationFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(passwordVerificationFragment, "this$0");
                Activity requireActivity = passwordVerificationFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // The keyboard is hidden only when some view holds focus and yields a context with
                // an InputMethodManager; otherwise the step is skipped silently.
                View currentFocus = requireActivity.getCurrentFocus();
                if (currentFocus != null) {
                    Context context = currentFocus.getContext();
                    if (context != null) {
                        InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                }
                EditText editText = passwordVerificationFragment.getBinding().loginLayout.getEditText();
                Editable text = editText == null ? null : editText.getText();
                String login = text == null ? null : text.toString();
                // isEmpty is still false here, so the test reduces to whether the login is null or
                // zero-length; a login of spaces has length above zero and passes.
                if ((login == null || login.length() == 0) ? true : isEmpty) {
                    // Setting the error and enabling it shows the message under the login field;
                    // PasswordFocusChangeListener can disable it again when the field gains focus.
                    passwordVerificationFragment.getBinding().loginLayout.setError(passwordVerificationFragment.getString(R.string.fragment_authentication_password__error_login_is_empty));
                    passwordVerificationFragment.getBinding().loginLayout.setErrorEnabled(true);
                    return;
                }
                EditText editText2 = passwordVerificationFragment.getBinding().passwordLayout.getEditText();
                Editable text2 = editText2 == null ? null : editText2.getText();
                String password = text2 == null ? null : text2.toString();
                // Same rule as the login: only null or zero-length text is rejected, so the
                // password is not trimmed or checked further.
                if (password == null || password.length() == 0) {
                    isEmpty = true;
                }
                if (isEmpty) {
                    passwordVerificationFragment.getBinding().passwordLayout.setError(passwordVerificationFragment.getString(R.string.fragment_authentication_password__error_password_is_empty));
                    passwordVerificationFragment.getBinding().passwordLayout.setErrorEnabled(true);
                    return;
                }
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                // Activation happens only after both fields pass; AuthEventHandler deactivates it
                // on both of its paths.
                activityManager.activate();
                RealmRepository realmRepository = ServiceLocator.authorizationDataRepository;
                Intrinsics.checkNotNull(realmRepository);
                // Credentials are stored before the coroutine starts, so they are written even if
                // sign-in later fails.
                realmRepository.writeBlocking(new SaveCredentialsCoroutine(login, password));
                LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(passwordVerificationFragment);
                Dispatchers dispatchers = Dispatchers.INSTANCE;
                // Launched in the fragment's lifecycle scope on the main dispatcher, so the
                // sign-in coroutine is cancelled when the fragment is destroyed.
                BuildersKt.launch(lifecycleScope, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> new SignInCoroutine(passwordVerificationFragment, login, password).run(continuation));
                return;
            default:
                KProperty[] kPropertyArr2 = PasswordVerificationFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(passwordVerificationFragment, "this$0");
                CiceroneManager ciceroneManager = ServiceLocator.ciceroneManager;
                Intrinsics.checkNotNull(ciceroneManager);
                Cicerone<Router> cicerone = ciceroneManager.getNavigatorHolder();
                Intrinsics.checkNotNull(cicerone);
                // Routed through the Cicerone that getNavigatorHolder returns; both it and the
                // manager must be non-null or the checks throw.
                cicerone.getRouter().navigateTo(new Screen.OnboardingScreen());
                return;
        }
    }
}
