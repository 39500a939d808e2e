package p2p

import api.errors.RequestState
import app.callback.Callback

/**
 * The ping's reply needs nothing more: ApiRequest has already marked the connection as up.
 */
object P2pResponseConsumer : Callback<RequestState> {
    override fun accept(t: RequestState) = Unit
}
