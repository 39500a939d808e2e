/*
 * Runnable that shows one of the rename dialog's error messages as a long Snackbar on the given
 * view, with an "OK" action in accentBlue. The message text and colour come from the dialog's
 * context, so the dialog must still be set when this runs.
 */
package app.transfer.dialog;

import android.app.Dialog;
import android.view.View;

import com.elrovel.R;
import com.google.android.material.snackbar.Snackbar;

import additionaloptions.NavigationClickListener;
import additionaloptions.TicketClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarRunnable implements Runnable {
    // 0: empty template name, otherwise: renaming failed
    public final int kind;
    public final View view;
    public final TransferTemplateNameAlertDialog renameDialog;

    public SnackbarRunnable(View view, TransferTemplateNameAlertDialog transferTemplateRenameDialog, int i) {
        this.kind = i;
        this.view = view;
        this.renameDialog = transferTemplateRenameDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                View view = this.view;
                TransferTemplateNameAlertDialog transferTemplateRenameDialog = this.renameDialog;
                Dialog dialog = transferTemplateRenameDialog.dialog;
                // checkNotNull throws if the dialog was cleared before this ran.
                Intrinsics.checkNotNull(dialog);
                // Duration 0 is Snackbar.LENGTH_LONG; the message is the empty-name error.
                Snackbar snackbar = Snackbar.make(view, dialog.getContext().getString(R.string.dialog_favourites_template_rename__error__template_name_cannot_be_empty), 0);
                // The action's click handler is the TicketClickListener.TICKET_HISTORY constant;
                // the other branch uses NavigationClickListener.LOGOUT.
                snackbar.setAction("OK", TicketClickListener.TICKET_HISTORY);
                Dialog dialog2 = transferTemplateRenameDialog.dialog;
                Intrinsics.checkNotNull(dialog2);
                snackbar.setActionTextColor(dialog2.getContext().getResources().getColor(R.color.accentBlue));
                snackbar.show();
                return;
            default:
                View view2 = this.view;
                TransferTemplateNameAlertDialog transferTemplateRenameDialog2 = this.renameDialog;
                Dialog dialog3 = transferTemplateRenameDialog2.dialog;
                Intrinsics.checkNotNull(dialog3);
                // Built the same way as branch 0, differing only in the message and the action
                // listener.
                Snackbar snackbar2 = Snackbar.make(view2, dialog3.getContext().getString(R.string.dialog_favourites_template_rename__error__failed_to_change_the_name_of_the_template), 0);
                snackbar2.setAction("OK", NavigationClickListener.LOGOUT);
                Dialog dialog4 = transferTemplateRenameDialog2.dialog;
                Intrinsics.checkNotNull(dialog4);
                snackbar2.setActionTextColor(dialog4.getContext().getResources().getColor(R.color.accentBlue));
                snackbar2.show();
                return;
        }
    }
}
