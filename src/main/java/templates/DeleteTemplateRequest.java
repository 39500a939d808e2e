/*
 * Builds an authorized DELETE with an empty body for the template whose id is appended to the
 * inherited authorizationToken value. A null templateId leaves the URL ending in
 * "member_api/templates/". Both enqueue paths wrap the handlers in a ResponseHandler tagged 24.
 */
package templates;

import app.p2p.ResponseHandler;

import okhttp3.HttpUrl;
import okhttp3.Request;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;

import app.callback.Callback;

import okhttp3.internal.Util;

public class DeleteTemplateRequest extends AuthorizedRequest {

    public String templateId;

    @Override
    public ApiError decorateRequest(Request.Builder request) {
        HttpUrl url = HttpUrl.parse(authorizationToken
                + "member_api/templates/" + (templateId != null ? templateId : ""));
        // An unparseable URL is reported as an ApiError rather than thrown, and no method is set
        // on the builder.
        if(url == null) {
            return new ApiError();
        }
        request.url(url);
        request.header("Accept", "application/json;version=1");
        request.method("DELETE", Util.EMPTY_REQUEST);
        return null;
    }

    /**
     * This goes straight to super.enqueue2, so the override below does not wrap the handlers a
     * second time.
     */
    public DeleteTemplateRequest withHandlers(Callback<RequestState> responseHandler,
            Callback<ApiError> errorHandler) {
        super.enqueue2(new ResponseHandler(
                responseHandler, errorHandler, 24), errorHandler);
        return this;
    }

    @Override
    public AuthorizedRequest enqueue2(Callback responseHandler, Callback errorHandler) {
        super.enqueue2(new ResponseHandler(
                responseHandler, errorHandler, 24), errorHandler);
        return this;
    }
}
