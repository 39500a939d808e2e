/*
 * Base for authorised exchange requests whose subclasses choose a response format. Both enqueue
 * methods wrap the callbacks in a ResponseDispatcher bound to this request and return this for
 * chaining.
 */
package app.exchange;

import app.callback.Callback;

import app.account.list.ResponseDispatcher;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;

public abstract class ExchangeRequest extends AuthorizedRequest {

    public String currency;

    public Long requestId = -1L;
    public long expiresAt = -1L;
    /**
     * Initialised after requestId, so it starts as the same boxed -1.
     */
    public Long sequence = requestId;

    public abstract int getFormat();

    @Override
    public AuthorizedRequest enqueue2(Callback callback, Callback callback2) {
        super.enqueue2(new ResponseDispatcher(this, callback, callback2), callback2);
        return this;
    }

    public ExchangeRequest enqueue3(Callback<RequestState> successCallback, Callback<ApiError> errorCallback) {
        super.enqueue2(new ResponseDispatcher(this, successCallback, errorCallback), errorCallback);
        return this;
    }
}
