package app.recycler;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows one item; the adapters hand it the item, which paged lists may give as null.
 * Written in Java so that Kotlin rows may take the item as Any or as Any?.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    public abstract void bind(Object item);
}
