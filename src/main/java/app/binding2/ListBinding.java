package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a single list; the root is kept for getRoot.
 */
public final class ListBinding implements ViewBinding {
    private final RecyclerView rootView;

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }


    public final RecyclerView list;

    public ListBinding(final RecyclerView rootView, final RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }
}
