package ui.accountpicker

import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration

/**
 * Marks the positions that are a header, are followed by a header
 * or are the last item.
 */
class HeaderDividerPredicate : FlexibleDividerDecoration.VisibilityProvider {
    override fun shouldHideDivider(index: Int, parent: RecyclerView): Boolean {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are treated as marked.
        if (index < 0) return true

        val adapter = parent.adapter ?: return true
        val holder = adapter.getItemViewType(index)
        // This compares view types to layout ids, relying on AccountPickerAdapter using layouts as
        // view types.
        val isLastOrBeforeHeader = index + 1 >= adapter.itemCount
                || adapter.getItemViewType(index + 1) == R.layout.account_picker__header

        return holder == R.layout.account_picker__header || isLastOrBeforeHeader
    }
}
