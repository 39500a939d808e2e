/*
 * Groups two fragment containers, a swipe-refresh layout and a toolbar under a CoordinatorLayout
 * root for field access. Nothing here finds views: the constructor stores what it is given, and
 * every field is set once and never changes.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class DualFragmentBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    /**
     * Both fields are final, so the top and bottom pairing fixed by the constructor lasts for the
     * life of the binding.
     */
    public final FragmentContainerView bottomFragment;
    public final FragmentContainerView topFragment;
    public final SwipeRefreshLayout refresh;
    public final MaterialToolbar toolbar;

    /**
     * fragment1 becomes topFragment and fragment2 becomes bottomFragment. Both share a type, so
     * argument order alone decides which is which. headerText is not stored.
     */
    public DualFragmentBinding(final CoordinatorLayout rootLayout, final FragmentContainerView fragment1, final FragmentContainerView fragment2, final MaterialTextView headerText, final SwipeRefreshLayout refresh, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.topFragment = fragment1;
        this.bottomFragment = fragment2;
        this.refresh = refresh;
        this.toolbar = toolbar;
    }
}
