package app.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items, each shown by the row its view type names. Subclasses give the view type of
 * an item and build the row for a view type (under either name, onCreateViewHolder or
 * createViewHolder); setItems replaces the list, with the separators insertSeparators adds.
 * Written in Java so that Kotlin subclasses may take the item as Any or as Any?.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    // No public getter: Kotlin would read it as an adapter's `items`, hiding a screen's own list in its apply blocks.
    private List<Object> items = new ArrayList<>();

    public void setItems(List<?> newItems) {
        items = insertSeparators(new ArrayList<>(newItems));
        notifyDataSetChanged();
    }

    public List<Object> insertSeparators(List<Object> items) {
        return items;
    }

    /** The row's view type; by default its layout id. */
    public int getItemViewType(Object item) {
        return getLayoutId(item);
    }

    /** The layout of a row, for adapters whose view type is the layout id; 0: one row type. */
    public int getLayoutId(Object item) {
        return 0;
    }

    public VH onCreateViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(viewType, inflater, parent);
    }

    public VH createViewHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        return createHolder(viewType, inflater, parent);
    }

    public VH createHolder(int viewType, LayoutInflater inflater, ViewGroup parent) {
        throw new IllegalStateException("No row for view type " + viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(items.get(position));
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(viewType, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(items.get(position));
    }
}
