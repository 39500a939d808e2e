/*
 * Dialog button handler whose behaviour is fixed by the constructor used: each overload stores its
 * argument as target and sets kind, and onClick casts target back by kind. The rename-dialog
 * variant does nothing on click. The P2P variant reads the transfer ID from the fragment's
 * arguments and sends a P2pCancelRequest, or shows a generic error Snackbar when the ID is absent.
 * Any other kind hands the text of the protection code field, or null, to the holder's callback.
 */
package app.transfer.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.elrovel.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import elrovel.manager.ActivityManager;

import app.services.ServiceLocator;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DialogCallback;
import app.dialog.DialogHolder;
import app.dialog.TransferIncomingP2PAcceptOrRejectFragment;

import app.p2p.P2pCancelRequest;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    // 0: rename dialog, 1: cancels an incoming P2P transfer, 2: passes on the protection code
    public final int kind;
    public final Object target;

    public ButtonClickListener(TransferTemplateNameAlertDialog transferTemplateRenameDialog) {
        this.kind = 0;
        this.target = transferTemplateRenameDialog;
    }

    public ButtonClickListener(TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment) {
        this.kind = 1;
        this.target = transferIncomingP2PAcceptOrRejectFragment;
    }

    public ButtonClickListener(DialogHolder dialogHolder) {
        this.kind = 2;
        this.target = dialogHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is not used; only kind decides the action.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment = (TransferIncomingP2PAcceptOrRejectFragment) this.target;
                Bundle arguments = transferIncomingP2PAcceptOrRejectFragment.getArguments();
                if (arguments != null) {
                    // -1 is the default that means the key is missing, so a stored ID of -1 is
                    // also treated as absent.
                    long j = arguments.getLong("BUNDLE_KEY_INTERNAL_TRANSFER_ID", -1L);
                    if (j != -1L) {
                        ActivityManager activityManager = ServiceLocator.activityManager;
                        Intrinsics.checkNotNull(activityManager);
                        // checkNotNull throws if ServiceLocator holds no ActivityManager. It is
                        // activated before the request is sent.
                        activityManager.activate();
                        P2pCancelRequest p2pCancelRequest = new P2pCancelRequest();
                        p2pCancelRequest.transferId = j;
                        // The fragment receives both outcomes through DialogCallback instances
                        // with codes 2 and 3.
                        p2pCancelRequest.enqueue2(new DialogCallback(transferIncomingP2PAcceptOrRejectFragment, 2), new DialogCallback(transferIncomingP2PAcceptOrRejectFragment, 3));
                        return;
                    }
                }
                // Reached when the arguments are null or hold no ID. requireView throws if the
                // fragment has no view, and duration 0 is Snackbar.LENGTH_LONG.
                View requireView = transferIncomingP2PAcceptOrRejectFragment.requireView();
                Snackbar.make(requireView, requireView.getResources().getText(R.string.error__something_went_wrong), 0).show();
                return;
            default:
                DialogHolder dialogHolder = (DialogHolder) this.target;
                AlertDialog dialog = dialogHolder.dialog;
                if (dialog != null) {
                    AppCompatEditText editText = (TextInputEditText) dialog.findViewById(R.id.Dialog_InternalTransferP2P_ProtectionCode_TextInputEditText);
                    if (editText != null) {
                        Editable text = editText.getText();
                        if (text != null) {
                            String obj = text.toString();
                            dialogHolder.callback.accept(obj);
                            return;
                        }
                    }
                }
                // Null is passed when the dialog, the field or its text is missing, so the
                // callback must accept null. An empty field still passes "".
                dialogHolder.callback.accept(null);
                return;
        }
    }
}
