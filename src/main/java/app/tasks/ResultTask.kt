package app.tasks

import androidx.fragment.app.Fragment
import api.errors.ApiError
import api.errors.RequestState
import app.countries.CountryList
import app.dispatch.CountryPickerFragment
import app.services.ServiceLocator
import elrovel.ui.totp.verification.TotpVerificationFragment
import errordialog.ErrorDialogFragment

/**
 * A request's result, handed on by CallbackDispatcher to run on the main thread: the country list into
 * the country picker, or a two-factor error as an error dialog over the TOTP screen, with the sign-in's progress ended.
 */
class ResultTask private constructor(private val fragment: Fragment, private val result: Any?) : Runnable {

    constructor(fragment: CountryPickerFragment, state: RequestState) : this(fragment as Fragment, state)

    constructor(fragment: TotpVerificationFragment, error: ApiError?) : this(fragment as Fragment, error)

    override fun run() {
        val target = fragment
        if (target is CountryPickerFragment) {
            target.showCountries((result as CountryList).countries)
        } else {
            // The sign-in's progress ends before the error shows, as on the other error paths.
            ServiceLocator.activityManager!!.deactivate()
            ErrorDialogFragment.newInstance(result as ApiError?).showInFragment(target)
        }
    }
}
