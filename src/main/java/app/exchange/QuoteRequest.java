package app.exchange;

import app.core.callback.Callback;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import app.network.HttpResponse;
import api.errors.ResponseHandler;

public class QuoteRequest extends AuthorizedRequest {
    
    public QuoteRequest enqueueQuote(Callback<HttpResponse> successCallback, Callback<ApiError> errorCallback) {
        // errorCallback reaches only the ResponseHandler. The base request gets RESULT_SINK as its
        // second callback.
        super.enqueue2(new ResponseHandler(successCallback, errorCallback, 26), ResultSink.RESULT_SINK);
        return this;
    }
}
