/*
 * Exposes a ConstraintLayout root and two buttons, each fixed once by the constructor.
 */
package app.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class DualButtonBinding implements ViewBinding {
    private final ConstraintLayout constraintLayout;

    @Override
    public ConstraintLayout getRoot() {
        return constraintLayout;
    }

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    /**
     * Both buttons share the MaterialButton type, so swapping the second and third arguments
     * compiles but swaps firstButton and secondButton.
     */
    public DualButtonBinding(ConstraintLayout constraintLayout, MaterialButton firstButton, MaterialButton secondButton) {
        this.constraintLayout = constraintLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
