package app.binding2;

import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

public final class SingleButtonBinding implements i4.a_2 {

    public final MaterialButton button;

    /**
     * Only the button is kept; both frame layouts are dropped.
     */
    public SingleButtonBinding(final FrameLayout rootLayout, final FrameLayout contentLayout, final MaterialButton button) {
        this.button = button;
    }
}
