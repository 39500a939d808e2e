package app.decoration

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * What a list's divider looks like: its height in pixels and what fills it.
 */
class DividerBuilder(val context: Context) {

    var height: Int = 1
        private set
    var drawable: Drawable? = null
        private set

    fun height(height: Int): DividerBuilder = apply { this.height = height }

    fun drawable(drawable: Drawable?): DividerBuilder = apply { this.drawable = drawable }
}
