package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListScreenBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final FloatingActionButton fab;
    public final RecyclerView list;
    public final SwipeRefreshLayout refresh;

    /**
     * The toolbar is accepted but not stored. Only the button, the list, its refresh
     * wrapper and the root can be reached through this binding.
     */
    public ListScreenBinding(final CoordinatorLayout rootLayout, final FloatingActionButton fab, final RecyclerView list, final SwipeRefreshLayout refresh, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.fab = fab;
        this.list = list;
        this.refresh = refresh;
    }
}
