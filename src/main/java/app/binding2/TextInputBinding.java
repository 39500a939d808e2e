package app.binding2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds an edit field and its wrapping layout; the stored layout is inputLayout2, not the root
 * argument.
 */
public final class TextInputBinding implements i4.a_2 {

    public final TextInputEditText input;
    public final TextInputLayout inputLayout;

    public TextInputBinding(final TextInputLayout rootLayout, final TextInputEditText input, final TextInputLayout inputLayout2) {
        this.input = input;
        this.inputLayout = inputLayout2;
    }
}
