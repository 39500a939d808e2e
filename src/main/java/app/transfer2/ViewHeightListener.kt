package app.transfer2

import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the activity's root view: when its height changes (the soft keyboard opens or closes),
 * the form's prev/next keyboard buttons are updated.
 */
class ViewHeightListener(
    private val rootView: View,
    private val fragment: TransferBaseFragment,
    private var height: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (rootView.height != height) {
            height = rootView.height
            fragment.updatePrevNextButtons()
        }
    }
}
