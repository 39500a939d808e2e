/*
 * Runnable that shows an error dialog on the owning fragment for a stored ApiError. Both branches
 * do the same work: put the error, or an empty ApiError when it is null, into a Bundle under
 * "ARGUMENT", set that bundle as the dialog fragment's arguments and show the dialog in the owner.
 */
package app.dialog;

import android.os.Bundle;
import android.os.Parcelable;

import api.errors.ApiError;

import errordialog.ErrorDialogFragment;

public final class ShowFragmentRunnable implements Runnable {
    /**
     * DialogCallback passes 1 from its kind-1 branch and 0 from its default branch; both values
     * lead to identical steps.
     */
    public final int kind;
    public final ApiError data;
    public final TransferIncomingP2PAcceptOrRejectFragment owner;

    public ShowFragmentRunnable(ApiError apiError, TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment, int i) {
        this.kind = i;
        this.data = apiError;
        this.owner = transferIncomingP2PAcceptOrRejectFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ApiError apiError = this.data;
                TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment = this.owner;
                ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
                Bundle bundle = new Bundle();
                Parcelable parcelable = apiError;
                // Swapping in a fresh ApiError means the dialog always receives a non-null
                // argument, even when no error object was supplied.
                if (apiError == null) {
                    parcelable = new ApiError();
                }
                bundle.putParcelable("ARGUMENT", parcelable);
                // Arguments are attached before showInFragment so they are already in place when
                // the dialog fragment is created.
                errorDialogFragment.setArguments(bundle);
                errorDialogFragment.showInFragment(transferIncomingP2PAcceptOrRejectFragment);
                return;
            default:
                ApiError apiError2 = this.data;
                TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment2 = this.owner;
                ErrorDialogFragment errorDialogFragment2 = new ErrorDialogFragment();
                Bundle bundle2 = new Bundle();
                Parcelable parcelable2 = apiError2;
                if (apiError2 == null) {
                    parcelable2 = new ApiError();
                }
                bundle2.putParcelable("ARGUMENT", parcelable2);
                errorDialogFragment2.setArguments(bundle2);
                errorDialogFragment2.showInFragment(transferIncomingP2PAcceptOrRejectFragment2);
                return;
        }
    }
}
