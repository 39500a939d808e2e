package templates;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;

import app.p2p.ResponseHandler;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import xm.e0_2;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import api.errors.RequestState;

import app.callback.Callback;

import kotlin.text.Charsets;

import ym.Util;

public class CreateTemplateRequest extends AuthorizedRequest {

    public String accountHistoryId;

    public String name;

    @Override
    public ApiError decorateRequest(Request.Builder request) {
        // The URL is authorizationToken followed by the path; if it does not parse, an ApiError is
        // returned and the builder is left untouched.
        HttpUrl url = HttpUrl.parse(authorizationToken
                + "member_api/templates/create_from_account_history");
        if(url == null) {
            return new ApiError();
        }
        JsonObject template = buildTemplateDefinition();
        JsonObject body = new JsonObject();
        body.members.put("template", template);
        request.url(url);
        request.c("Accept", "application/json;version=1");
        String json = body.toString();
        MediaType mediaType = MediaType.b("application/json");
        Charset charset = Charsets.UTF_8;
        // A declared charset is used for encoding so bytes and header agree; a null media type
        // keeps UTF-8 and passes null on.
        if (mediaType != null) {
            Charset declaredCharset = mediaType.charset(null);
            if (declaredCharset == null) {
                // No charset in the content type: encode as UTF-8 and declare it.
                mediaType = MediaType.Companion.b(mediaType + "; charset=utf-8");
            } else {
                charset = declaredCharset;
            }
        }
        final byte[] bytes = json.getBytes(charset);
        int size = bytes.length;
        Util.checkOffsetAndCount(bytes.length, 0, size);
        request.method("POST", new e0_2(bytes, mediaType, size, 0));
        return null;
    }

    public CreateTemplateRequest withHandlers(Callback<RequestState> responseHandler,
            Callback<ApiError> errorHandler) {
        // Calls super directly; going through this.enqueue2 would wrap the handler in a second
        // ResponseHandler.
        super.enqueue2(new ResponseHandler(
                responseHandler, errorHandler, 23), errorHandler);
        return this;
    }

    /**
     * Wraps here too so direct enqueue2 callers get the same ResponseHandler as withHandlers.
     */
    @Override public AuthorizedRequest enqueue2(Callback responseHandler, Callback errorHandler) {
        super.enqueue2(new ResponseHandler(responseHandler, errorHandler, 23), errorHandler);
        return this;
    }

    private JsonObject buildTemplateDefinition() {
        JsonObject root = new JsonObject();

        root.put("account_history_id", accountHistoryId);
        root.put("name", name);
        return root;
    }
}
