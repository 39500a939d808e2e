/*
 * Exposes a NestedScrollView root, one button and one text input field. All three are fixed when
 * the binding is built.
 */
package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

public final class ScrollFormBinding implements ViewBinding {
    private final NestedScrollView nestedScrollView;

    @Override
    public NestedScrollView getRoot() {
        return nestedScrollView;
    }

    public final MaterialButton button;

    public final TextInputEditText inputField;

    /**
     * button comes from the second argument and inputField from the fourth. getRoot returns the
     * first argument.
     */
    public ScrollFormBinding(NestedScrollView nestedScrollView, MaterialButton analyzeButton, LinearLayoutCompat formLayout, TextInputEditText inputField) {
        this.nestedScrollView = nestedScrollView;
        this.button = analyzeButton;
        this.inputField = inputField;
    }
}
