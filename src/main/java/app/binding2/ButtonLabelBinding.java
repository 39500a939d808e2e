/*
 * Holds a button and a text label inside a FrameLayout whose container field doubles as the root:
 * getRoot returns it, so there is no separate root field.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

public final class ButtonLabelBinding implements ViewBinding {
    @Override
    public FrameLayout getRoot() {
        return container;
    }


    public final MaterialButton button;
    public final FrameLayout container;
    public final AppCompatTextView label;

    /**
     * Argument order is container, button, label; ContainerRowBinding takes the same kinds of
     * views with label before button.
     */
    public ButtonLabelBinding(final FrameLayout container, final MaterialButton button, final AppCompatTextView label) {
        this.container = container;
        this.button = button;
        this.label = label;
    }
}
