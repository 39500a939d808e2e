/*
 * Looks up a theme-aware color resource and returns its Compose Color packed as a Long.
 */
package app.color

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color

object ColorResolver {

    fun resolveColor(context: Context, @ColorRes colorRes: Int): Long =
        Color(context.resources.getColor(colorRes, context.theme)).value.toLong()
}
