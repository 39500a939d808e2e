// Stand-in for com.yqritc:recyclerview-flexibledivider's HorizontalDividerItemDecoration (not served):
// draws a line of the given size, colour and side margins under every row but the last, unless the
// visibility provider hides it.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final FlexibleDividerDecoration.VisibilityProvider visibilityProvider;
    private final Paint paint = new Paint();

    protected HorizontalDividerItemDecoration(Builder builder) {
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        visibilityProvider = builder.visibilityProvider;
        paint.setColor(builder.color);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1
                && (visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            float top = child.getBottom() + child.getTranslationY();
            canvas.drawRect(parent.getPaddingLeft() + marginLeft, top, parent.getWidth() - parent.getPaddingRight() - marginRight, top + size, paint);
        }
    }

    public static class Builder {
        private int size = 1;
        /**
         * Unless color() is called, the divider is this fixed grey; the library instead draws the
         * theme's list divider drawable when no colour, paint or drawable is given.
         */
        private int color = 0xFFCCCCCC;
        private int marginLeft;
        private int marginRight;
        private FlexibleDividerDecoration.VisibilityProvider visibilityProvider;

        /**
         * The context is ignored here, while the library reads resources and the theme through it.
         */
        public Builder(Context context) {
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            marginLeft = leftMargin;
            marginRight = rightMargin;
            return this;
        }

        public Builder visibilityProvider(FlexibleDividerDecoration.VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
