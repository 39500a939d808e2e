package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class DualButtonBarBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialToolbar toolbar;

    /**
     * contentLayout is accepted but not stored. The two buttons, the toolbar and the root
     * can be reached, and the two buttons can be swapped unnoticed.
     */
    public DualButtonBarBinding(final CoordinatorLayout rootLayout, final MaterialButton primaryButton, final MaterialButton secondaryButton, final FrameLayout contentLayout, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.toolbar = toolbar;
    }
}
