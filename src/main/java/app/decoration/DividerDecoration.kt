/*
 * getItemOffsets reserves space and onDraw paints into it. Both ask hasDivider, so they agree on
 * which rows get a divider.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the builder's divider under every row of a list but the last, across the list's width
 * less its padding.
 */
class DividerDecoration(private val builder: DividerBuilder) : RecyclerView.ItemDecoration() {

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get a divider and position 4 does not. A row with no
        // adapter position, or a list with no adapter, gets none.
        return position != RecyclerView.NO_POSITION && position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) builder.height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a drawable nothing is painted, yet getItemOffsets still leaves the height as
        // empty space.
        val drawable = builder.drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // Adds translationY so the divider follows a row while it is being animated.
            val top = (child.bottom + child.translationY).toInt()
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + builder.height)
            drawable.draw(canvas)
        }
    }
}
