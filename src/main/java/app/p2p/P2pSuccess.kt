package app.p2p

import api.errors.RequestState
import app.callback.Callback
import app.services.ServiceLocator
import templates.TransferTemplatesRequest

/**
 * A template delete went through: the progress ends and the templates load again, so the
 * transfer list redraws without the deleted one.
 */
class P2pSuccess private constructor() : Callback<RequestState> {

    override fun accept(t: RequestState) {
        ServiceLocator.activityManager!!.deactivate()
        TransferTemplatesRequest().setResponseAndErrorConsumers(Callback { }, Callback { })
    }

    companion object {
        @JvmField
        val instance = P2pSuccess()
    }
}
