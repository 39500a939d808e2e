/*
 * Draws a row of PIN dots in which the first enabledDots are tinted accentBlue and the rest
 * black10. setDotsAllCount inflates or removes circle views so that the child count follows
 * totalDots. setDotsEnableCount then re-tints every child. The init block sets 4 dots with 2 lit.
 */
package elrovel.ui.kit.authentication.pin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.elrovel.R

class PinDotsView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayoutCompat(
    /* context = */context!!,
    /* attrs = */ attrs,
) {

    private var totalDots: Int = 0
    private var enabledDots: Int = 0

    init {
        setDotsAllCount(
            requestedCount = 4,
        )
        setDotsEnableCount(
            requestedCount = 2,
        )
    }


    /**
     * Grows by inflating circles at the end and shrinks by removing from the end. For example, 4→6
     * adds children 4 and 5, and 6→3 removes 5, 4 and 3. New dots keep the layout's own background
     * until setDotsEnableCount runs, and clamping enabledDots here does not re-tint.
     */
    fun setDotsAllCount(requestedCount: Int) {
        if (totalDots < requestedCount) {
            for (i in (totalDots) until requestedCount) {
                addView(
                    LayoutInflater
                        .from(context)
                        .inflate(
                            R.layout.legacy__view_circle,
                            this,
                            false,
                        )
                )
            }
        }

        run {
            for (i in (totalDots - 1) downTo requestedCount) {
                removeViewAt(i)
            }
        }

        totalDots = requestedCount

        if (enabledDots >= requestedCount) {
            enabledDots = requestedCount
        }
    }

    /**
     * The count is capped at totalDots. A negative count stays negative, and getChildAt returns
     * null for those indices, so every dot gets the inactive tint. mutate() gives each dot its own
     * drawable state, so tinting one does not change the others.
     */
    fun setDotsEnableCount(requestedCount: Int) {
        this.enabledDots = when (requestedCount > totalDots) {
            true -> totalDots
            else -> requestedCount
        }

        for (i in 0 until enabledDots) {
            val child = getChildAt(i)
                ?: continue
            DrawableCompat.wrap(child.background).mutate()
                .also { drawable ->
                    drawable.setTint(ContextCompat.getColor(context, R.color.accentBlue))
                }
                .let { drawable ->
                    child.background = drawable
                }
        }

        for (i in enabledDots until childCount) {
            val child = getChildAt(i)
                ?: continue
            DrawableCompat.wrap(child.background).mutate()
                .also { drawable ->
                    drawable.setTint(ContextCompat.getColor(context, R.color.black10))
                }
                .let { drawable ->
                    child.background = drawable
                }
        }
    }
}
