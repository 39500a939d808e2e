/*
 * Holds the input field, message text and two buttons of a LinearLayout dialog body for direct
 * field access. The constructor only stores the views it receives.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ConfirmDialogBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public final MaterialButton negativeButton;
    public final AppCompatTextView message;
    public final MaterialButton positiveButton;
    public final TextInputEditText input;

    /**
     * okButton is stored as positiveButton and cancelButton as negativeButton; both are
     * MaterialButton, so passing them in the wrong order compiles and silently swaps the two
     * fields.
     */
    public ConfirmDialogBinding(final LinearLayout rootLayout, final TextInputEditText input, final MaterialButton okButton, final MaterialButton cancelButton, final AppCompatTextView message) {
        this.rootLayout = rootLayout;
        this.input = input;
        this.positiveButton = okButton;
        this.negativeButton = cancelButton;
        this.message = message;
    }
}
