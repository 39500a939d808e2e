/*
 * Shared no-op cancel listener for builders that need a listener object but nothing done on
 * cancel.
 */
package app.dialog;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    public static final EmptyCancelListener INSTANCE = new EmptyCancelListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
