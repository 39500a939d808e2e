package app.p2p

import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback

/**
 * The form of ResponseHandler that a request calls with its own parser (GccRemitFeeRequest): parse
 * reads the reply's body; a RequestState.Completed goes to the response consumer, a
 * RequestState.Error or no result at all to the error consumer.
 */
fun ResponseHandler(
    onResponseConsumer: Callback<RequestState>?,
    onErrorConsumer: Callback<ApiError>?,
    parse: (String?) -> RequestState?
): Callback<RequestState> = Callback { response ->
    when (val result = parse(response.body?.string())) {
        is RequestState.Completed -> onResponseConsumer?.accept(result.result)
        is RequestState.Error -> onErrorConsumer?.accept(result.error)
        else -> onErrorConsumer?.accept(ApiError())
    }
}
