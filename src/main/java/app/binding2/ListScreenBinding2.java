/*
 * Exposes a LinearLayoutCompat root, a RecyclerView and a text input field, all fixed once by the
 * constructor.
 */
package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding2 implements ViewBinding {
    private final LinearLayoutCompat root;

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public final RecyclerView recyclerView;

    public final TextInputEditText inputField;

    /**
     * Arguments map by position to root, recyclerView and inputField. getRoot returns the first
     * argument.
     */
    public ListScreenBinding2(LinearLayoutCompat root, RecyclerView recyclerView, TextInputEditText inputField) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.inputField = inputField;
    }
}
