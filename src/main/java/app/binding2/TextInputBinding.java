/*
 * Holds an edit field and a TextInputLayout beneath a TextInputLayout root.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinding implements ViewBinding {
    private final TextInputLayout rootLayout;

    @Override
    public TextInputLayout getRoot() {
        return rootLayout;
    }


    public final TextInputEditText input;
    public final TextInputLayout inputLayout;

    /**
     * inputLayout2 is stored as inputLayout; it shares rootLayout's type, so the first and third
     * arguments can be swapped without a compile error.
     */
    public TextInputBinding(final TextInputLayout rootLayout, final TextInputEditText input, final TextInputLayout inputLayout2) {
        this.rootLayout = rootLayout;
        this.input = input;
        this.inputLayout = inputLayout2;
    }
}
