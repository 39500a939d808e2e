package app.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListScreenBinding implements i4.a_2 {

    public final FloatingActionButton fab;
    public final RecyclerView list;
    public final SwipeRefreshLayout refresh;

    /**
     * The toolbar and root are accepted but not stored. Only the button, the list and its refresh
     * wrapper can be reached through this binding.
     */
    public ListScreenBinding(final CoordinatorLayout rootLayout, final FloatingActionButton fab, final RecyclerView list, final SwipeRefreshLayout refresh, final MaterialToolbar toolbar) {
        this.fab = fab;
        this.list = list;
        this.refresh = refresh;
    }
}
