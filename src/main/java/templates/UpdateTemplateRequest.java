/*
 * Builds an authorized PATCH that updates a template, addressed by appending templateId to the
 * inherited authorizationToken value. The JSON body {"template":{…}} holds only the fields that
 * are set and is encoded as UTF-8. Both enqueue paths wrap the caller's handlers in a
 * ResponseHandler tagged 26.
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

public class UpdateTemplateRequest extends AuthorizedRequest {

    public String templateId;

    public String name;

    @Override
    public ApiError decorateRequest(Request.Builder request) {
        // A null templateId becomes "", so the request targets "member_api/templates/" itself. If
        // HttpUrl.parse rejects the text, an ApiError is returned instead.
        HttpUrl url = HttpUrl.parse(authorizationToken
                + "member_api/templates/" + (templateId != null ? templateId : ""));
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
        // Since "application/json" declares no charset, UTF-8 is used and "; charset=utf-8" is
        // added to the content type.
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
        Util.checkOffsetAndCount(bytes.length, 0, size);
        // A null return signals success to the caller, with the method and body already set on the
        // builder.
        request.method("PATCH", RequestBody.create(bytes, mediaType, 0, size));
        return null;
    }

    /**
     * This calls super.enqueue2 directly, so the override below does not wrap the handlers twice.
     * It returns this for chaining.
     */
    public UpdateTemplateRequest withHandlers(Callback<RequestState> responseHandler,
            Callback<ApiError> errorHandler) {
        super.enqueue2(new ResponseHandler(
                responseHandler, errorHandler, 26), errorHandler);
        return this;
    }

    @Override public AuthorizedRequest enqueue2(Callback responseHandler, Callback errorHandler) {
        super.enqueue2(new ResponseHandler(
                responseHandler, errorHandler, 26), errorHandler);
        return this;
    }

    private JsonObject buildTemplateDefinition() {
        JsonObject root = new JsonObject();

        // Only a non-null name is sent, so a null name produces {"template":{}} and the name is
        // left unchanged by this request.
        if(name != null) {
            root.addProperty("name", name);
        }
        return root;
    }
}
