package navigation

import android.view.View
import androidx.fragment.app.Fragment
import app.services.ServiceLocator

/**
 * The toolbar's back arrow: leaves the fragment's screen.
 */
class BackButtonListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        ServiceLocator.ciceroneManager!!.cicerone!!.router.exit()
    }
}
