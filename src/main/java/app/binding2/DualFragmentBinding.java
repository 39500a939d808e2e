package app.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class DualFragmentBinding implements i4.a_2 {

    public final FragmentContainerView bottomFragment;
    public final FragmentContainerView topFragment;
    public final SwipeRefreshLayout refresh;
    public final MaterialToolbar toolbar;

    /**
     * fragment1 becomes topFragment and fragment2 becomes bottomFragment. Both share a type, so
     * argument order alone decides which is which. headerText and the root are not stored.
     */
    public DualFragmentBinding(final CoordinatorLayout rootLayout, final FragmentContainerView fragment1, final FragmentContainerView fragment2, final MaterialTextView headerText, final SwipeRefreshLayout refresh, final MaterialToolbar toolbar) {
        this.topFragment = fragment1;
        this.bottomFragment = fragment2;
        this.refresh = refresh;
        this.toolbar = toolbar;
    }
}
