package app.binding2;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class DualButtonBarBinding implements i4.a_2 {

    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialToolbar toolbar;

    /**
     * contentLayout and the root are accepted but not stored. Only the two buttons and the toolbar
     * can be reached, and the two buttons can be swapped unnoticed.
     */
    public DualButtonBarBinding(final CoordinatorLayout rootLayout, final MaterialButton primaryButton, final MaterialButton secondaryButton, final FrameLayout contentLayout, final MaterialToolbar toolbar) {
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.toolbar = toolbar;
    }
}
