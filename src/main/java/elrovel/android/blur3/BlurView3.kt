package elrovel.android.blur3

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The blur layer behind the overlay screens. It draws the translucent scrim that the layout gives it
 * as background over the screen below.
 */
class BlurView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
