/*
 * Builds an authorized POST that creates a template from an account history entry. The URL is the
 * inherited authorizationToken value with the endpoint path appended. The JSON body is
 * {"template":{"account_history_id":…,"name":…}}, encoded as UTF-8. Both ways of enqueueing wrap
 * the caller's handlers in a ResponseHandler tagged 23.
 */
package templates;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import app.p2p.ResponseHandler;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;

import app.callback.Callback;

import kotlin.text.Charsets;

import okhttp3.internal.Util;

public class CreateTemplateRequest extends AuthorizedRequest {

    public String accountHistoryId;

    public String name;

    @Override
    public ApiError decorateRequest(Request.Builder request) {
        // HttpUrl.parse returns null for text that is not a valid http or https URL. In that case
        // an ApiError is returned instead of throwing, and the builder is left unchanged.
        HttpUrl url = HttpUrl.parse(authorizationToken
                + "member_api/templates/create_from_account_history");
        if(url == null) {
            return new ApiError();
        }
        JsonObject template = buildTemplateDefinition();
        JsonObject body = new JsonObject();
        body.add("template", template);
        request.url(url);
        request.header("Accept", "application/json;version=1");
        String json = body.toString();
        MediaType mediaType = MediaType.parse("application/json");
        Charset charset = Charsets.UTF_8;
        // "application/json" carries no charset, so charset(null) gives null. The body is then
        // encoded as UTF-8 and the content type becomes "application/json; charset=utf-8".
        if (mediaType != null) {
            Charset declaredCharset = mediaType.charset(null);
            if (declaredCharset == null) {
                // No charset in the content type: encode as UTF-8 and declare it.
                mediaType = MediaType.get(mediaType + "; charset=utf-8");
            } else {
                charset = declaredCharset;
            }
        }
        final byte[] bytes = json.getBytes(charset);
        int size = bytes.length;
        // With offset 0 and a count equal to the array length, this bounds check always passes.
        Util.checkOffsetAndCount(bytes.length, 0, size);
        request.method("POST", RequestBody.create(bytes, mediaType, 0, size));
        // A null return means no error, and the builder now holds the URL, header and body.
        return null;
    }

    /**
     * This calls super.enqueue2 directly, so the handlers are wrapped only once and not again by
     * this class's override. It returns this for chaining.
     */
    public CreateTemplateRequest withHandlers(Callback<RequestState> responseHandler,
            Callback<ApiError> errorHandler) {
        super.enqueue2(new ResponseHandler(
                responseHandler, errorHandler, 23), errorHandler);
        return this;
    }

    @Override public AuthorizedRequest enqueue2(Callback responseHandler, Callback errorHandler) {
        super.enqueue2(new ResponseHandler(responseHandler, errorHandler, 23), errorHandler);
        return this;
    }

    private JsonObject buildTemplateDefinition() {
        JsonObject root = new JsonObject();

        root.addProperty("account_history_id", accountHistoryId);
        root.addProperty("name", name);
        return root;
    }
}
