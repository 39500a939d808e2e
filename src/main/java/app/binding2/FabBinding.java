/*
 * Wraps a ConstraintLayout root and an extended floating action button. The caller-supplied
 * variant number is stored but does not affect which references are kept.
 */
package app.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import androidx.viewbinding.ViewBinding;

public final class FabBinding implements ViewBinding {
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    // Which of the layouts sharing this class the binding was built for
    public final int variant;
    /**
     * Both fields are public. Callers can read them directly or through getRoot and getButton,
     * which return the same references.
     */
    public final ConstraintLayout root;
    public final ExtendedFloatingActionButton fab;

    public FabBinding(ConstraintLayout constraintLayout, ExtendedFloatingActionButton extendedFloatingActionButton, Guideline guideline, int i) {
        this.variant = i;
        // Both branches assign the same two arguments, so root and fab do not depend on i; only
        // variant records it, and any int is accepted.
        switch (i) {
            case 1 -> {
                this.root = constraintLayout;
                this.fab = extendedFloatingActionButton;
            }
            default -> {
                this.root = constraintLayout;
                this.fab = extendedFloatingActionButton;
            }
        }
    }

    /** The chat rows read the floating button under this name. */
    public ExtendedFloatingActionButton getButton() {
        return fab;
    }
}
