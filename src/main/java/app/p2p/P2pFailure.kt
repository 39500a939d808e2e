package app.p2p

import api.errors.ApiError
import app.callback.Callback
import app.services.ServiceLocator

/**
 * A template delete failed: the progress ends and the list stays as it is.
 */
class P2pFailure private constructor() : Callback<ApiError> {

    override fun accept(t: ApiError) {
        ServiceLocator.activityManager!!.deactivate()
    }

    companion object {
        @JvmField
        val instance = P2pFailure()
    }
}
