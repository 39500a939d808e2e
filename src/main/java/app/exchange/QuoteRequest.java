/*
 * Queues a quote by wrapping both callbacks in a ResponseHandler. It passes ResultSink.RESULT_SINK
 * as the second callback; that sink's kind 0 casts the value to ApiError and does nothing more.
 */
package app.exchange;

import app.callback.Callback;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;
import api.errors.ResponseHandler;

public class QuoteRequest extends AuthorizedRequest {
    
    public QuoteRequest enqueueQuote(Callback<RequestState> successCallback, Callback<ApiError> errorCallback) {
        super.enqueue2(new ResponseHandler(successCallback, errorCallback, 26), ResultSink.RESULT_SINK);
        return this;
    }
}
