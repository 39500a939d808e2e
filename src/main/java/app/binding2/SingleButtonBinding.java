package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

public final class SingleButtonBinding implements ViewBinding {
    private final FrameLayout rootLayout;

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }


    public final MaterialButton button;

    /**
     * The button is kept, and the root frame for getRoot; the other frame is dropped.
     */
    public SingleButtonBinding(final FrameLayout rootLayout, final FrameLayout contentLayout, final MaterialButton button) {
        this.rootLayout = rootLayout;
        this.button = button;
    }
}
