package app.color

import android.content.Context
import androidx.annotation.ColorRes
import i.d_2

object ColorResolver {

    /**
     * Uses the context's theme, so themed color resources resolve to the current theme's value.
     */
    fun resolveColor(context: Context, @ColorRes colorRes: Int): Long =
        d_2.b(context.resources.getColor(colorRes, context.theme))
}
