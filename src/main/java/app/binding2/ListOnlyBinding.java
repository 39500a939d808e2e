package app.binding2;

import androidx.recyclerview.widget.RecyclerView;

public final class ListOnlyBinding implements i4.a_2 {

    public final RecyclerView list;

    /**
     * Only the list is kept; the root argument is dropped.
     */
    public ListOnlyBinding(final RecyclerView rootView, final RecyclerView list) {
        this.list = list;
    }
}
