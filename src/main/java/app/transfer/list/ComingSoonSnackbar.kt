/*
 * Shows a long snackbar on the fragment's root layout, telling the user that the feature is
 * unavailable now, with an OK action.
 */
package app.transfer.list

import additionaloptions.NavigationClickListener
import androidx.core.content.res.ResourcesCompat
import com.elrovel.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope

class ComingSoonSnackbar(private val fragment: TransferListFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Snackbar.make(
            fragment.binding.rootLayout,
            fragment.getString(R.string.this_feature_is_unavailable_now),
            Snackbar.LENGTH_LONG
        ).apply {
            // The action button reads OK, and its clicks are handled by
            // NavigationClickListener.HISTORY.
            setAction("OK", NavigationClickListener.HISTORY)
            // The colour is resolved from the fragment's resources with a null theme.
            setActionTextColor(
                ResourcesCompat.getColor(
                    fragment.resources,
                    R.color.accentBlue,
                    null
                )
            )
            // The snackbar appears only here, after its action and colour are set.
            show()
        }
    }
}
