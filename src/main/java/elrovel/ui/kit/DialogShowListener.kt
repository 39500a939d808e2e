package elrovel.ui.kit

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Opens a kit bottom sheet fully, without the collapsed step, once its dialog shows; other dialogs
 * show as they are.
 */
class DialogShowListener(private val fragment: DialogFragment) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        if (dialog is BottomSheetDialog && fragment.isAdded) {
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
