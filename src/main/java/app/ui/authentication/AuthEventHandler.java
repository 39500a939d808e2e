/*
 * Callback for the password sign-in screen whose kind selects how a result is handled. Kind 0
 * takes a RequestState and, after deactivating the activity manager, picks the next step from
 * sticky EventBus events: TOTP verification first, then SMS verification, and otherwise an error
 * dialog whose text has its links made clickable. Any other kind takes an ApiError, deactivates
 * the activity manager the same way and hands the error with the fragment to
 * ProcessAuthorizationErrorAction through the executor manager. Every dependency is read from
 * ServiceLocator on each call.
 */
package app.ui.authentication;

import android.text.SpannableString;
import android.text.util.Linkify;

import androidx.lifecycle.Lifecycle;

import api.errors.ApiError;
import api.errors.RequestState;

import app.callback.Callback;

import com.elrovel.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import elrovel.domain.event.EventAuthorization2FactorSMS;
import elrovel.domain.event.EventAuthorization2FactorTOTP;
import elrovel.manager.ActivityManager;
import elrovel.manager.EventBusManager;
import elrovel.manager.ExecutorManager;

import org.greenrobot.eventbus.EventBus;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleKt;

import kotlin.reflect.KProperty;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.services.ServiceLocator;

public final class AuthEventHandler implements Callback {
    // Selects which of the shared callbacks this instance runs.
    public final int kind;
    public final PasswordVerificationFragment owner;

    /**
     * kind decides the expected type of the result passed to accept: a RequestState for 0 and an
     * ApiError for anything else; a mismatched result throws ClassCastException at the cast.
     */
    public AuthEventHandler(PasswordVerificationFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void accept(Object result) {
        switch (this.kind) {
            case 0:
                PasswordVerificationFragment fragment = this.owner;
                RequestState requestState = (RequestState) result;
                KProperty[] kPropertyArr = PasswordVerificationFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                // Deactivation comes first on every path, matching the activate call
                // LoginButtonClickListener makes before starting sign-in.
                activityManager.deactivate();
                EventBusManager eventBusManager = ServiceLocator.eventBusManager;
                Intrinsics.checkNotNull(eventBusManager);
                EventBus eventBus = eventBusManager.eventBus;
                Intrinsics.checkNotNull(eventBus);
                // getStickyEvent returns the most recent sticky event of that class or null; TOTP
                // is checked before SMS, so when both are posted the TOTP screen wins.
                if (((EventAuthorization2FactorTOTP) eventBus.getStickyEvent(EventAuthorization2FactorTOTP.class)) != null) {
                    Lifecycle lifecycle = fragment.getViewLifecycleOwner().getLifecycle();
                    Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
                    LifecycleCoroutineScope lifecycleScope = LifecycleKt.getCoroutineScope(lifecycle);
                    Dispatchers dispatchers = Dispatchers.INSTANCE;
                    // The coroutine runs on the main dispatcher inside the view lifecycle scope,
                    // so it is cancelled if the fragment's view is destroyed before navigation
                    // happens.
                    BuildersKt.launch(lifecycleScope, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> TotpAuthenticationNavigation.INSTANCE.goToFragmentAuthenticationByTOTP(continuation));
                    return;
                }
                EventBusManager eventBusManager2 = ServiceLocator.eventBusManager;
                Intrinsics.checkNotNull(eventBusManager2);
                EventBus eventBus2 = eventBusManager2.eventBus;
                Intrinsics.checkNotNull(eventBus2);
                if (((EventAuthorization2FactorSMS) eventBus2.getStickyEvent(EventAuthorization2FactorSMS.class)) != null) {
                    Lifecycle lifecycle2 = fragment.getViewLifecycleOwner().getLifecycle();
                    Intrinsics.checkNotNullExpressionValue(lifecycle2, "viewLifecycleOwner.lifecycle");
                    LifecycleCoroutineScope lifecycleScope2 = LifecycleKt.getCoroutineScope(lifecycle2);
                    Dispatchers dispatchers2 = Dispatchers.INSTANCE;
                    BuildersKt.launch(lifecycleScope2, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> SmsAuthenticationNavigation.INSTANCE.goToFragmentAuthenticationBySMS(continuation));
                    return;
                }
                SpannableString spannableString = new SpannableString(fragment.getString(R.string.fragment_authentication_password__dialog_two_factor_authentication_not_supported__content));
                // 15 is Linkify.ALL, so web URLs, email addresses, phone numbers and map addresses
                // in the message become tappable links.
                Linkify.addLinks(spannableString, 15);
                ExecutorManager executorManager = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager);
                // Reached only when neither sticky event is present; the dialog itself is built by
                // the action, not here.
                executorManager.executeAction(new ShowErrorDialogAction(fragment, spannableString));
                return;
            default:
                PasswordVerificationFragment fragment2 = this.owner;
                ApiError apiError = (ApiError) result;
                KProperty[] kPropertyArr2 = PasswordVerificationFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                ActivityManager activityManager2 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager2);
                activityManager2.deactivate();
                ExecutorManager executorManager2 = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager2);
                // The error handling itself happens in the action the executor manager runs; this
                // branch only clears the activity state and forwards the error.
                executorManager2.executeAction(new ProcessAuthorizationErrorAction(apiError, fragment2));
                return;
        }
    }
}
