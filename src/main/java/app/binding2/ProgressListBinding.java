/*
 * Holds a content-loading progress bar, a list and a toolbar under a CoordinatorLayout root. The
 * constructor stores each argument in the field of the same name with no lookup or check. Because
 * the four types differ, a misordered call does not compile.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ProgressListBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final ContentLoadingProgressBar progress;
    public final RecyclerView list;
    public final MaterialToolbar toolbar;

    /**
     * Keeps the progress bar, list and toolbar, in argument order; the coordinator root is
     * kept for getRoot.
     */
    public ProgressListBinding(final CoordinatorLayout rootLayout, final ContentLoadingProgressBar progress, final RecyclerView list, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.progress = progress;
        this.list = list;
        this.toolbar = toolbar;
    }
}
