package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

import i4.a_2;

public final class ButtonRowBinding implements a_2 {
    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final MaterialButton thirdButton;

    /**
     * Buttons are stored left to right as first, second and third. All three share one type, so
     * swapped arguments still compile and swap the roles.
     */
    public ButtonRowBinding(LinearLayoutCompat linearLayout, MaterialButton leftButton, MaterialButton middleButton, MaterialButton rightButton) {
        this.firstButton = leftButton;
        this.secondButton = middleButton;
        this.thirdButton = rightButton;
    }
}
