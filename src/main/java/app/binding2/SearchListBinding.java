/*
 * Holds a search input and the list it sits above under a LinearLayoutCompat root, with no lookup
 * or checking.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

public final class SearchListBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }


    public final TextInputEditText input;
    public final RecyclerView list;

    /**
     * Takes list before input, the reverse of the field order; because the types differ, a swapped
     * call does not compile.
     */
    public SearchListBinding(final LinearLayoutCompat rootView, final RecyclerView list, final TextInputEditText input) {
        this.rootView = rootView;
        this.list = list;
        this.input = input;
    }

}
