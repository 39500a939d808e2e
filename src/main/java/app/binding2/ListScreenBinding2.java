package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import i4.a_2;

public final class ListScreenBinding2 implements a_2 {
    public final RecyclerView recyclerView;

    public final TextInputEditText inputField;

    /**
     * recyclerView and inputField take the second and third arguments, in that order. Both are
     * final and set only here.
     */
    public ListScreenBinding2(LinearLayoutCompat root, RecyclerView recyclerView, TextInputEditText inputField) {
        this.recyclerView = recyclerView;
        this.inputField = inputField;
    }
}
