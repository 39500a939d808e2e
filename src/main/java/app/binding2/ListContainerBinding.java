/*
 * Pairs a RecyclerView with the FrameLayout that contains it. The constructor stores both as given
 * and does no lookup.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes the list, and the frame root through getRoot.
 */
public final class ListContainerBinding implements ViewBinding {
    private final FrameLayout rootLayout;

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }


    public final RecyclerView list;

    /**
     * The two arguments have distinct types, so they cannot be swapped.
     */
    public ListContainerBinding(final FrameLayout rootLayout, final RecyclerView list) {
        this.rootLayout = rootLayout;
        this.list = list;
    }
}
