package app.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ListToolbarBinding implements i4.a_2 {

    public final RecyclerView list;
    public final MaterialToolbar toolbar;

    /**
     * Keeps the list and toolbar; the coordinator root is accepted but not stored.
     */
    public ListToolbarBinding(final CoordinatorLayout rootLayout, final RecyclerView list, final MaterialToolbar toolbar) {
        this.list = list;
        this.toolbar = toolbar;
    }

}
