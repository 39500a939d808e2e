/*
 * Wraps a RecyclerView layout. rootView and list share a type, so a caller may pass one list for
 * both, in which case getRoot and list return the same view.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ListOnlyBinding implements ViewBinding {
    private final RecyclerView rootView;

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }


    public final RecyclerView list;

    /**
     * The list is kept, and the root for getRoot.
     */
    public ListOnlyBinding(final RecyclerView rootView, final RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }
}
