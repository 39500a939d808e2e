package sync

import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import templates.TransferTemplatesRequest

/**
 * Fetches the member's templates; the request's response handler stores them, then onResponse
 * or onError is told.
 */
class TransferTemplatesSync {

    fun start(onResponse: Callback<RequestState>, onError: Callback<ApiError>) {
        TransferTemplatesRequest().setResponseAndErrorConsumers(onResponse, onError)
    }
}
