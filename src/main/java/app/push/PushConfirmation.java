package app.push;

import app.account.list.ResponseDispatcher;
import app.verification2.ResponseHandler;

import be.j_2;

import app.callback.Callback;

import currencylist.CurrencyListRequest;

import java.nio.charset.Charset;

import xm.c0_2;
import xm.e0_2;
import xm.w_2;
import xm.y_2;

import ym.c_2;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;

/**
 * Confirms a web operation by push: POSTs the guid and context as JSON to the member API
 * confirmation endpoint.
 */
public class PushConfirmation extends AuthorizedRequest {

    public String guid;
    public String context;

    /**
     * Sends this request through the parent's enqueue, skipping the CurrencyListRequest step in
     * the overridden enqueue. Errors go to errorCallback.
     */
    public static void callSuperHandler(PushConfirmation request, Callback callback, Callback errorCallback, RequestState requestState) {
        request.superEnqueue(new ResponseHandler(callback, errorCallback, 1), errorCallback);
    }

    @Override
    public ApiError decorateRequest(c0_2.a_2 builder) {
        final w_2 httpUrl = w_2.g(authorizationToken + "member_api/web_operation_confirmation_via_push");
        final String url = httpUrl != null ? httpUrl.j : null;
        // An unparseable URL returns an ApiError and leaves the builder untouched. Success returns
        // null.
        if (url == null) {
            return new ApiError();
        }
        final j_2 json = new j_2();
        // Null fields are sent as empty strings, so both keys are always present in the body.
        json.o("guid", guid != null ? guid : "");
        json.o("context", context != null ? context : "");
        builder.f(url);
        builder.c("Accept", "application/json;version=1");
        y_2 mediaType = y_2.b("application/json");
        final String content = json.toString();
        // The media type's charset is used; without one, UTF-8 is used and added to the media type.
        Charset charset = hm.a_2.a;
        if (mediaType != null) {
            final Charset mediaTypeCharset = mediaType.a(null);
            if (mediaTypeCharset == null) {
                mediaType = y_2.a_2.b(mediaType + "; charset=utf-8");
            } else {
                charset = mediaTypeCharset;
            }
        }
        final byte[] bytes = content.getBytes(charset);
        final int length = bytes.length;
        c_2.c(bytes.length, 0, length);
        builder.d("POST", new e0_2(bytes, mediaType, length, 0));
        return null;
    }

    // Hands the callbacks to a CurrencyListRequest instead of enqueuing this request directly.
    @Override
    public AuthorizedRequest enqueue(Callback successCallback, Callback errorCallback) {
        CurrencyListRequest currencyListRequest = new CurrencyListRequest();
        // Returns this at once, without waiting for the currency list request.
        currencyListRequest.configure(new ResponseDispatcher(this, successCallback, errorCallback), errorCallback);
        return this;
    }

    private AuthorizedRequest superEnqueue(Callback successCallback, Callback errorCallback) {
        return super.enqueue(successCallback, errorCallback);
    }
}
