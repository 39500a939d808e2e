/*
 * Gives field access to a list and its toolbar beneath a CoordinatorLayout root. Every field is
 * final and set only by the constructor, so the references never change after creation, and
 * nothing is looked up or checked.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ListToolbarBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final RecyclerView list;
    public final MaterialToolbar toolbar;

    /**
     * Keeps the list and toolbar; the coordinator root is kept for getRoot.
     */
    public ListToolbarBinding(final CoordinatorLayout rootLayout, final RecyclerView list, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.list = list;
        this.toolbar = toolbar;
    }

}
