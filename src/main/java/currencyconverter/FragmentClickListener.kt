package currencyconverter

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The converter's two buttons: kind 0 is the toolbar's back arrow, kind 1 the ECB rates card,
 * which opens the European Central Bank's euro reference rates in the browser.
 */
internal class FragmentClickListener(private val fragment: Fragment, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressed()
            1 -> fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ECB_RATES_URL)))
        }
    }

    private companion object {
        const val ECB_RATES_URL =
            "https://www.ecb.europa.eu/stats/policy_and_exchange_rates/euro_reference_exchange_rates/html/index.en.html"
    }
}
