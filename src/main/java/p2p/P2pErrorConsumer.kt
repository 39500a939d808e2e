package p2p

import api.errors.ApiError
import app.callback.Callback

/**
 * The ping's failure needs nothing more: ApiRequest has already marked the connection as down when
 * the server could not be reached.
 */
object P2pErrorConsumer : Callback<ApiError> {
    override fun accept(t: ApiError) = Unit
}
