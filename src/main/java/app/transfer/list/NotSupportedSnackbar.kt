/*
 * Shows a long snackbar on the fragment's root layout, saying the template is temporarily not
 * supported, with an OK action.
 */
package app.transfer.list

import additionaloptions.LoadMoneyClickListener
import androidx.core.content.res.ResourcesCompat
import com.elrovel.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope

class NotSupportedSnackbar(private val fragment: TransferListFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Snackbar.make(
            fragment.binding.rootLayout,
            fragment.getString(R.string.fragment_favourites_list__snackbar__template_is_temporarily_not_supported),
            Snackbar.LENGTH_LONG
        ).apply {
            // The action button reads OK, and its clicks are handled by
            // LoadMoneyClickListener.LOAD_MONEY_FORM.
            setAction("OK", LoadMoneyClickListener.LOAD_MONEY_FORM)
            // The action text takes the accentBlue colour, read from the fragment's resources with
            // no theme.
            setActionTextColor(
                ResourcesCompat.getColor(
                    fragment.resources,
                    R.color.accentBlue,
                    null
                )
            )
            // The snackbar appears only here, once its action and colour are in place.
            show()
        }
    }
}
