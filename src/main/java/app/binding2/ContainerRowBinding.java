/*
 * Holds a label and a button inside a FrameLayout; the container field is also what getRoot
 * returns.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

public final class ContainerRowBinding implements ViewBinding {
    @Override
    public FrameLayout getRoot() {
        return container;
    }


    public final MaterialButton button;
    public final FrameLayout container;
    public final AppCompatTextView label;

    /**
     * Takes label before button, the reverse of ButtonLabelBinding; because the types differ, a
     * swapped call does not compile.
     */
    public ContainerRowBinding(final FrameLayout container, final AppCompatTextView label, final MaterialButton button) {
        this.container = container;
        this.label = label;
        this.button = button;
    }
}
