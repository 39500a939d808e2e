package app.binding2;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes only the list; the frame root is not kept.
 */
public final class ListContainerBinding implements i4.a_2 {

    public final RecyclerView list;

    public ListContainerBinding(final FrameLayout rootLayout, final RecyclerView list) {
        this.list = list;
    }
}
