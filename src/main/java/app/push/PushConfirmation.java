/*
 * Builds and sends an authorized POST to member_api/web_operation_confirmation_via_push with a
 * JSON body that carries guid and context. decorateRequest fills the OkHttp builder. It returns
 * null on success, or an ApiError when the URL does not parse. The overridden enqueue does not
 * send this request: it hands the request and its callbacks to a CurrencyListRequest through a
 * ResponseDispatcher. The parent's real enqueue is reached only through the static
 * callSuperHandler, which goes via the private superEnqueue.
 */
package app.push;

import app.account.list.ResponseDispatcher;
import app.verification2.ResponseHandler;

import com.google.gson.JsonObject;

import app.callback.Callback;

import currencylist.CurrencyListRequest;

import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okhttp3.internal.Util;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;

public class PushConfirmation extends AuthorizedRequest {

    public String guid;
    public String context;

    /**
     * Sends through the parent's enqueue, with the callbacks wrapped in a ResponseHandler of kind
     * 1; requestState is not read.
     */
    public static void callSuperHandler(PushConfirmation request, Callback callback, Callback errorCallback, RequestState requestState) {
        request.superEnqueue(new ResponseHandler(callback, errorCallback, 1), errorCallback);
    }

    @Override
    public ApiError decorateRequest(Request.Builder builder) {
        // The URL is the authorizationToken value with the path appended. HttpUrl.parse returns
        // null for a string that is not a valid http or https URL, so a bad prefix yields an
        // ApiError.
        final HttpUrl httpUrl = HttpUrl.parse(authorizationToken + "member_api/web_operation_confirmation_via_push");
        final String url = httpUrl != null ? httpUrl.toString() : null;
        if (url == null) {
            return new ApiError();
        }
        final JsonObject json = new JsonObject();
        // Null fields are sent as empty strings, so the body always has both keys, e.g.
        // {"guid":"","context":""}.
        json.addProperty("guid", guid != null ? guid : "");
        json.addProperty("context", context != null ? context : "");
        builder.url(url);
        builder.header("Accept", "application/json;version=1");
        MediaType mediaType = MediaType.parse("application/json");
        final String content = json.toString();
        // The media type's charset is used; without one, UTF-8 is used and added to the media type.
        Charset charset = kotlin.text.Charsets.UTF_8;
        if (mediaType != null) {
            final Charset mediaTypeCharset = mediaType.charset(null);
            if (mediaTypeCharset == null) {
                // Here "application/json" has no charset, so it becomes "application/json;
                // charset=utf-8" and the bytes are encoded as UTF-8.
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            } else {
                charset = mediaTypeCharset;
            }
        }
        final byte[] bytes = content.getBytes(charset);
        final int length = bytes.length;
        Util.checkOffsetAndCount(bytes.length, 0, length);
        builder.method("POST", RequestBody.create(bytes, mediaType, 0, length));
        // Null tells the caller that the builder is complete and no error occurred.
        return null;
    }

    // Hands the callbacks to a CurrencyListRequest instead of enqueuing this request directly.
    @Override
    public AuthorizedRequest enqueue(Callback successCallback, Callback errorCallback) {
        CurrencyListRequest currencyListRequest = new CurrencyListRequest();
        currencyListRequest.configure(new ResponseDispatcher(this, successCallback, errorCallback), errorCallback);
        return this;
    }

    /**
     * Lets callSuperHandler reach the parent's enqueue. Calling enqueue directly would hit the
     * override above, which only hands off to another CurrencyListRequest.
     */
    private AuthorizedRequest superEnqueue(Callback successCallback, Callback errorCallback) {
        return (AuthorizedRequest) super.enqueue(successCallback, errorCallback);
    }
}
