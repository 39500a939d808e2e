/*
 * Shows the progress layout as a modal dialog that back presses and touches outside it cannot
 * dismiss.
 */
package app.progress

import android.app.Dialog
import android.os.Bundle
import com.elrovel.R
import elrovel.ui.kit.KitDialogFragment

internal class ProgressDialogFragment : KitDialogFragment(R.layout.progress) {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        isCancelable = false
    }
}
