/*
 * Exposes a LinearLayoutCompat root and three buttons through ViewBinding. All four references are
 * final and set once by the constructor.
 */
package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonRowBinding implements ViewBinding {
    private final LinearLayoutCompat linearLayout;

    @Override
    public LinearLayoutCompat getRoot() {
        return linearLayout;
    }

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final MaterialButton thirdButton;

    /**
     * The second, third and fourth arguments go to firstButton, secondButton and thirdButton in
     * that order. All three are MaterialButton, so a call site that swaps two of them compiles but
     * swaps the fields.
     */
    public ButtonRowBinding(LinearLayoutCompat linearLayout, MaterialButton leftButton, MaterialButton middleButton, MaterialButton rightButton) {
        this.linearLayout = linearLayout;
        this.firstButton = leftButton;
        this.secondButton = middleButton;
        this.thirdButton = rightButton;
    }
}
