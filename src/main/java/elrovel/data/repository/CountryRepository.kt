/*
 * Builds a Country for a region code, naming it in the device's default language through
 * java.util.Locale.
 */
package elrovel.data.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver
import app.country.Country
import app.services.ServiceLocator
import java.util.Locale

class CountryRepository: LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate() {
        ServiceLocator.countryRepository = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy() {
        ServiceLocator.countryRepository = null
    }

    /**
     * The code is not checked, so an unknown code still yields a Country with whatever display
     * name Locale gives it.
     */
    fun getCountry(code: String): Country {
        return Country(
            code,
            Locale(Locale.getDefault().language, code).displayCountry
        )
    }
}
