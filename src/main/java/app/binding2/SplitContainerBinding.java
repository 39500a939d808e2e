/*
 * Holds two FrameLayout panes under a CoordinatorLayout root, stored exactly as passed.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class SplitContainerBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final FrameLayout leftContainer;
    public final FrameLayout rightContainer;

    /**
     * Both panes are FrameLayout, so passing them in the wrong order compiles and silently swaps
     * leftContainer and rightContainer.
     */
    public SplitContainerBinding(final CoordinatorLayout rootLayout, final FrameLayout leftContainer, final FrameLayout rightContainer) {
        this.rootLayout = rootLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }
}
