// Stand-in for com.yqritc:recyclerview-flexibledivider's FlexibleDividerDecoration (not served): the
// callback that hides the divider under chosen rows.
package com.yqritc.recyclerviewflexibledivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
