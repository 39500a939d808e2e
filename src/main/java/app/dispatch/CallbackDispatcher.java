/*
 * Delivers a single Callback value to one of four fragment types; the constructor used stores the
 * choice in kind. Country-list results and TOTP errors are wrapped in tasks and handed to the
 * shared ExecutorManager, while account changes call straight into the transfer fragments. For the
 * internal-transfer fragment, an account that matches the current selection clears it; any other
 * account makes the fragment refresh its wallet, rate and amount state.
 */
package app.dispatch;

import account.Account;
import api.errors.ApiError;
import api.errors.RequestState;
import app.binding.DispatchRunnable;
import app.callback.Callback;
import app.countries.CountryList;
import app.services.ServiceLocator;
import app.tasks.ResultTask;
import app.transfer2.TransferBaseFragment;
import lj.TransferInternalBaseFragment;
import kotlin.jvm.internal.Intrinsics;
import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;
import elrovel.ui.totp.verification.TotpVerificationFragment;
import kotlin.reflect.KProperty;
import java.util.Objects;

public final class CallbackDispatcher implements Callback {
    public final Object target;
    // selects which target type the callback is dispatched to
    public final int kind;
    @Override
    public final void accept(Object value) {
        // Kinds 0 to 2 have their own case; kind 3 from the internal-transfer constructor is
        // handled by the default branch.
        switch (kind) {
            case 0: {
                CountryPickerFragment fragment = (CountryPickerFragment) this.target;
                RequestState requestState = (RequestState) value;
                KProperty[] properties = CountryPickerFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(fragment, "$this_run");
                // Only a CountryList deactivates the ActivityManager and delivers the list through
                // a ResultTask; any other RequestState, null included, since instanceof is false
                // for null, gets a DispatchRunnable for the fragment instead.
                if (requestState instanceof CountryList) {
                    ActivityManager activityManager = ServiceLocator.activityManager;
                    Intrinsics.checkNotNull(activityManager);
                    activityManager.deactivate();
                    ExecutorManager executorManager = ServiceLocator.executorManager;
                    Intrinsics.checkNotNull(executorManager);
                    executorManager.execute(new ResultTask(fragment, requestState));
                } else {
                    ExecutorManager executorManager = ServiceLocator.executorManager;
                    Intrinsics.checkNotNull(executorManager);
                    executorManager.execute(new DispatchRunnable(fragment));
                }
                return;
            }
            case 1: {
                TotpVerificationFragment fragment = (TotpVerificationFragment) this.target;
                ApiError error = (ApiError) value;
                int n = TotpVerificationFragment.STATE_NONE;
                // Throws when the fragment is null; the ApiError is passed on to the task without
                // a null check.
                Objects.requireNonNull(fragment);
                ExecutorManager executorManager = ServiceLocator.executorManager;
                Intrinsics.checkNotNull(executorManager);
                executorManager.execute(new ResultTask(fragment, error));
                return;
            }
            case 2: {
                TransferBaseFragment fragment = (TransferBaseFragment) this.target;
                Account account = (Account) value;
                KProperty[] knProperties = TransferBaseFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(fragment, "$this_run");
                // The account is handed over as received, so a null account reaches
                // onAccountChanged unchanged.
                fragment.onAccountChanged(account);
                return;
            }
            default: {
                TransferInternalBaseFragment fragment = (TransferInternalBaseFragment) this.target;
                Account account = (Account) value;
                int n = TransferInternalBaseFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(fragment, "$this_run");
                // When both accounts exist and their ids match, for example 42 and 42, the
                // selection is cleared and the refresh below is skipped. A null account, no
                // selection, or ids 42 and 7 fall through to the refresh. areEqual compares
                // null-safely, so two null ids also count as a match.
                if (account != null && fragment.getSelectedAccount() != null) {
                    Long id2 = account.getId();
                    Account account2 = fragment.getSelectedAccount();
                    Intrinsics.checkNotNull(account2);
                    if (Intrinsics.areEqual(id2, account2.getId())) {
                        fragment.clearAccount(null);
                        return;
                    }
                }
                // Refresh runs in a fixed order: transit wallet, then rate, then amount state.
                fragment.showTransitWallet();
                fragment.refreshRate();
                fragment.resetAmountState();
                return;
            }
        }
    }

    public CallbackDispatcher(CountryPickerFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public CallbackDispatcher(TotpVerificationFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public CallbackDispatcher(TransferInternalBaseFragment transferInternalBaseFragment) {
        this.kind = 3;
        this.target = transferInternalBaseFragment;
    }

    public CallbackDispatcher(TransferBaseFragment transferBaseFragment) {
        this.kind = 2;
        this.target = transferBaseFragment;
    }
}
