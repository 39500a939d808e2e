package app.p2p

import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback

/**
 * Callbacks of the incoming list reload that follows a P2P reply. The reload's own handlers store
 * the list, so the outcome needs nothing more here.
 */
object OnIncomingListLoaded : Callback<RequestState> {
    override fun accept(t: RequestState) = Unit
}

object OnIncomingListFailed : Callback<ApiError> {
    override fun accept(t: ApiError) = Unit
}

object OnIncomingListReloaded : Callback<RequestState> {
    override fun accept(t: RequestState) = Unit
}
