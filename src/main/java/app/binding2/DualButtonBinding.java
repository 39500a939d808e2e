package app.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import i4.a_2;

public final class DualButtonBinding implements a_2 {
    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    /**
     * Both buttons share one type, so argument order alone fixes which is firstButton and which is
     * secondButton.
     */
    public DualButtonBinding(ConstraintLayout constraintLayout, MaterialButton firstButton, MaterialButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
