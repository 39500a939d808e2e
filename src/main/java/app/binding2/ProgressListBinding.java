package app.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ProgressListBinding implements i4.a_2 {

    public final ContentLoadingProgressBar progress;
    public final RecyclerView list;
    public final MaterialToolbar toolbar;

    /**
     * Keeps the progress bar, list and toolbar, in argument order; the coordinator root is
     * accepted but not stored.
     */
    public ProgressListBinding(final CoordinatorLayout rootLayout, final ContentLoadingProgressBar progress, final RecyclerView list, final MaterialToolbar toolbar) {
        this.progress = progress;
        this.list = list;
        this.toolbar = toolbar;
    }
}
