package permission

import androidx.fragment.app.Fragment

/**
 * A fragment that stands for one permission request in progress. When the dialog in front of it closes
 * (DismissListener), deliverResult hands the outcome to onResult and removes the fragment.
 */
class PermissionRequestFragment : Fragment() {
    var onResult: (() -> Unit)? = null

    fun deliverResult() {
        onResult?.invoke()
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
