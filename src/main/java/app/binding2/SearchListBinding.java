package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

public final class SearchListBinding implements i4.a_2 {

    public final TextInputEditText input;
    public final RecyclerView list;

    /**
     * The list comes before the input here, the reverse of the field order. The root is not
     * stored.
     */
    public SearchListBinding(final LinearLayoutCompat rootView, final RecyclerView list, final TextInputEditText input) {
        this.list = list;
        this.input = input;
    }

}
