package app.closable

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A screen that its toolbar's navigation button closes the way a back press does
 * (elrovel.player.ui.DialogClickListener).
 */
abstract class ClosableFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
