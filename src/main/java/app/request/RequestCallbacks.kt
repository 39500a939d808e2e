package app.request

import api.errors.RequestState
import app.callback.Callback

/**
 * Callbacks of requests whose answer changes nothing on screen.
 */
object RequestCallbacks {
    /** The sign-in prolongation sent while the PIN is set up runs in the background. */
    @JvmField
    val pinSetupCallback = Callback<RequestState> { }
}
