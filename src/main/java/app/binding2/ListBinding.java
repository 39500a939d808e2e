package app.binding2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a single list; the root argument is not kept.
 */
public final class ListBinding implements i4.a_2 {

    public final RecyclerView list;

    public ListBinding(final RecyclerView rootView, final RecyclerView list) {
        this.list = list;
    }
}
