/*
 * Receives registration outcomes and one further value for the register screen, picked by kind.
 * Kind 0 takes a RequestState, deactivates the activity manager and runs RegisterSuccessAction.
 * Kind 1 takes an ApiError and deactivates the manager; for a RegisterError it queues
 * ShowFieldErrors and, if no field detail is set, either treats it as success or queues
 * SubmitRequest depending on its error field, while other ApiErrors go to ForwardResult. Any other
 * kind takes a String and puts it in the country field.
 */
package app.register;

import api.errors.ApiError;
import api.errors.RegisterError;
import api.errors.RequestState;

import app.services.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;

import kotlin.reflect.KProperty;

public final class RegisterResultHandler implements app.callback.Callback {
    /**
     * 0 handles success, 1 handles errors, any other value handles a country string.
     */
    public final int kind;
    public final RegisterFragment fragment;

    public RegisterResultHandler(RegisterFragment registerFragment, int kind) {
        this.kind = kind;
        this.fragment = registerFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.kind) {
            case 0: {
                RegisterFragment this0 = this.fragment;
                RequestState response = (RequestState) obj;
                KProperty[] properties = RegisterFragment.PROPERTIES;
                Intrinsics.checkNotNullParameter((Object) this0, "this$0");
                ActivityManager activityManager = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager);
                activityManager.deactivate();
                new RegisterSuccessAction().execute(this0);
                return;
            }
            case 1: {
                RegisterFragment this0 = this.fragment;
                ApiError error = (ApiError) obj;
                KProperty[] properties = RegisterFragment.PROPERTIES;
                Intrinsics.checkNotNullParameter((Object) this0, "this$0");
                // The error must be non-null; checkNotNullParameter throws otherwise.
                Intrinsics.checkNotNullParameter(error, "error");
                ActivityManager activityManager0 = ServiceLocator.activityManager;
                Intrinsics.checkNotNull(activityManager0);
                activityManager0.deactivate();
                if (error instanceof RegisterError) {
                    ExecutorManager executorManager = ServiceLocator.executorManager;
                    Intrinsics.checkNotNull(executorManager);
                    // Field errors are queued before the details are inspected, so they are queued
                    // even when the branch below ends in success.
                    executorManager.executeAction(new ShowFieldErrors(this0, error));
                    RegisterError details = (RegisterError) error;
                    // Only an error without any field details is handled further
                    if (details.username == null && details.email == null && details.password == null && details.passwordConfirmation == null && details.birthday == null && details.nowCountry == null && details.mobile == null) {
                        // A RegisterError with no field details and a null error is handled as
                        // success; deactivate is called a second time on this path.
                        if (details.error == null) {
                            ActivityManager activityManager1 = ServiceLocator.activityManager;
                            Intrinsics.checkNotNull(activityManager1);
                            activityManager1.deactivate();
                            new RegisterSuccessAction().execute(this0);
                        } else {
                            ExecutorManager executorManager0 = ServiceLocator.executorManager;
                            Intrinsics.checkNotNull(executorManager0);
                            // With no field details but a set error, the error goes to
                            // SubmitRequest together with the fragment.
                            executorManager0.executeAction(new SubmitRequest(error, this0));
                        }
                    }
                } else {
                    ExecutorManager executorManager1 = ServiceLocator.executorManager;
                    Intrinsics.checkNotNull(executorManager1);
                    executorManager1.executeAction(new ForwardResult(error, this0));
                }
                return;
            }
            default: {
                RegisterFragment this1 = this.fragment;
                String str = (String) obj;
                KProperty[] properties = RegisterFragment.PROPERTIES;
                Intrinsics.checkNotNullParameter((Object) this1, "this$0");
                // A null String clears the country field instead of leaving the old text.
                if(str != null) {
                    this1.getBinding().countryTextInputEditText.setText(str);
                } else {
                    this1.getBinding().countryTextInputEditText.setText("");
                }
            }
        }
    }

}
