/*
 * Reacts to the results of the template delete and of the template reload that follows it. A
 * successful delete (kind 0) chains a TransferTemplatesRequest whose results come back as kinds 2
 * and 3. Kinds 1, 2 and 3 each deactivate the activity manager activated by FavoriteClickListener
 * and then run one UI action through the executor manager. Kind 0 deliberately leaves it active,
 * because the chained request still has to finish.
 */
package app.favorites;

import api.errors.ApiError;
import api.errors.RequestState;
import app.callback.Callback;
import elrovel.manager.ActivityManager;
import elrovel.manager.ExecutorManager;
import kotlin.jvm.internal.Intrinsics;
import app.services.ServiceLocator;
import templates.TransferTemplatesRequest;

public final class FavoriteResultCallback implements Callback {
    /**
     * Selects both the handler and the expected argument type. Kinds 0 and 2 cast to RequestState,
     * and 1 and any other value cast to ApiError, so a mismatched argument throws
     * ClassCastException.
     */
    public final int kind;
    public final TemplateActionsFragment fragment;

    @Override
    public final void accept(Object p1) {
        // 0/1: result of the delete request, 2/3: result of reloading the templates
        switch (kind) {
            case 0:
                accept0((RequestState)p1);
                return;
            case 1:
                accept1((ApiError)p1);
                return;
            case 2:
                accept2((RequestState)p1);
                return;
            default:
                accept3((ApiError)p1);
                return;
        }
    }

    /**
     * The delete state itself is not inspected. Any response starts the reload, and deactivation
     * waits for its callbacks.
     */
    private void accept0(RequestState state) {
        new TransferTemplatesRequest()
                .setResponseAndErrorConsumers(new FavoriteResultCallback(fragment, 2), new FavoriteResultCallback(fragment, 3));
    }

    /**
     * A failed delete never reaches the reload step. It ends here with an error snackbar action.
     */
    private void accept1(ApiError error) {
        ActivityManager activityManager = ServiceLocator.activityManager;
        Intrinsics.checkNotNull(activityManager);
        activityManager.deactivate();
        ExecutorManager executorManager = ServiceLocator.executorManager;
        Intrinsics.checkNotNull(executorManager);
        executorManager.executeAction(new ErrorSnackbarAction(fragment));
    }

    /**
     * The reload succeeded, so the parent fragment is popped.
     */
    private void accept2(RequestState requestState) {
        ActivityManager activityManager = ServiceLocator.activityManager;
        Intrinsics.checkNotNull(activityManager);
        activityManager.deactivate();
        ExecutorManager executorManager = ServiceLocator.executorManager;
        Intrinsics.checkNotNull(executorManager);
        executorManager.executeAction(new ParentFragmentPopper(fragment));
    }

    /**
     * A failed reload pops the activity stack instead of the parent fragment, so a delete that
     * succeeded on the server still leaves the screen.
     */
    private void accept3(ApiError apiError) {
        ActivityManager activityManager = ServiceLocator.activityManager;
        Intrinsics.checkNotNull(activityManager);
        activityManager.deactivate();
        ExecutorManager executorManager = ServiceLocator.executorManager;
        Intrinsics.checkNotNull(executorManager);
        executorManager.executeAction(new ActivityStackPopper(fragment));
    }

    public FavoriteResultCallback(final TemplateActionsFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
