/*
 * Handles the buttons of a favorite-template actions screen, with one instance per button chosen
 * by the action code. Rename opens a name dialog and closes the fragment. Delete starts a delete
 * request whose outcome is handled by FavoriteResultCallback. Any other code only closes the
 * fragment.
 */
package app.favorites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.transfer.dialog.TransferTemplateNameAlertDialog;
import elrovel.manager.ActivityManager;
import kotlin.jvm.internal.Intrinsics;
import app.services.ServiceLocator;
import templates.DeleteTemplateRequest;

public final class FavoriteClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Any value other than 0 or 1 falls through to closing the fragment.
     */
    public final int action;
    public final TemplateActionsFragment fragment;

    @Override
    public final void onClick(View view) {
        // 0: rename, 1: delete, otherwise: close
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

    /**
     * Bundle.getLong returns 0 for a missing key, so 0 stands for "no template". When the id is 0
     * or there is no parent fragment, nothing happens and the fragment stays open.
     */
    private void onClick0(View v) {
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            long templateId = arguments.getLong("FAVORITE_TEMPLATE_ID");
            if (templateId != 0L && fragment.getParentFragment() != null) {
                TransferTemplateNameAlertDialog dialog = new TransferTemplateNameAlertDialog();
                Context context = fragment.requireContext();
                // The parent fragment, not this one, is handed to the dialog, and the fragment is
                // closed only after the dialog is shown.
                dialog.show(context, templateId, fragment.getParentFragment(), null);
                fragment.close();
            }
        }
    }

    /**
     * Unlike rename, a missing bundle or a zero id shows an error instead of doing nothing.
     */
    private void onClick1(View v) {
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            long templateId = arguments.getLong("FAVORITE_TEMPLATE_ID");
            if (templateId != 0L) {
                ActivityManager activityManager = ServiceLocator.activityManager;
                // Intrinsics.checkNotNull throws if the service locator has no activity manager
                // yet. The activate call here is balanced by a deactivate in
                // FavoriteResultCallback kinds 1, 2 or 3.
                Intrinsics.checkNotNull(activityManager);
                activityManager.activate();
                DeleteTemplateRequest request = new DeleteTemplateRequest();
                request.templateId = String.valueOf(templateId);
                // Kind 0 is the first consumer and kind 1 the second, matching the dispatch in
                // FavoriteResultCallback.accept.
                request.setResponseAndErrorConsumers(new FavoriteResultCallback(fragment, 0), new FavoriteResultCallback(fragment, 1));
            } else {
                fragment.showError();
            }
        } else {
            fragment.showError();
        }
    }

    private void onClick2(View v) {
        fragment.close();
    }

    public FavoriteClickListener(TemplateActionsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
