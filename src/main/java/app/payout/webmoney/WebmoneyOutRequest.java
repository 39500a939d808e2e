/*
 * Builds the POST that submits a webmoney payout: the payout fields go in a JSON object nested
 * under "wm", encoded with the media type's charset or UTF-8. enqueue2 wraps the success callback
 * in a ResponseHandler before passing it to the parent request.
 */
package app.payout.webmoney;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import app.callback.Callback;
import api.errors.ResponseHandler;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okhttp3.internal.Util;

public class WebmoneyOutRequest extends AuthorizedRequest {

    public int days;
    /**
     * Defaults to -1, and is sent as account_id unchanged even when never set.
     */
    public long accountId = -1L;
    public String comment;
    public String purse;
    public String amount;
    public String code;

    @Override
    public ApiError decorateRequest(Request.Builder requestBuilder) {
        // The URL is authorizationToken with the path appended; if it cannot be parsed, an
        // ApiError is returned and the builder is left unchanged.
        HttpUrl url = HttpUrl.parse(authorizationToken + "member_api/out/webmoney");
        if (url == null) {
            return new ApiError();
        }

        requestBuilder.url(url);

        requestBuilder.header("Accept", "application/json;version=2");

        JsonObject object = new JsonObject();
        JsonObject obj = new JsonObject();

        // purse must not be null. It is stripped of spaces and upper-cased, so "z 123" becomes
        // "Z123"; urgent is always sent as 0.
        obj.addProperty("wmz", purse.replaceAll(" ", "").toUpperCase());
        obj.addProperty("amount", amount);
        obj.addProperty("urgent", 0);
        // kod and days are sent together, only for a non-empty code; without a code, days is left
        // out whatever its value.
        if (code != null && !code.isEmpty()) {
            obj.addProperty("kod", code);
            obj.addProperty("days", days);
        }
        obj.addProperty("account_id", accountId);
        if (comment != null) {
            obj.addProperty("comment", comment);
        }
        object.add("wm", obj);
        MediaType mediaType = MediaType.get("application/json");
        String content = object.toString();
        Intrinsics.checkNotNullParameter(content, "content");
        // Encode as UTF-8 unless the media type already names a charset
        Charset charset = Charsets.UTF_8;
        // application/json names no charset, so the type sent becomes "application/json;
        // charset=utf-8", matching the UTF-8 bytes.
        if (mediaType != null) {
            Charset mediaCharset = mediaType.charset(null);
            if (mediaCharset == null) {
                mediaType = MediaType.get(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }
        byte[] bytes = content.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        // The range 0 to length always covers the whole array, so this check cannot fail here.
        Util.checkOffsetAndCount(bytes.length, 0, length);
        requestBuilder.method("POST", RequestBody.create(bytes, mediaType, 0, length));
        return null;
    }

    @Override
    public AuthorizedRequest enqueue2(Callback onResponseConsumer, Callback onErrorConsumer) {
        // Only the success callback is wrapped; the error callback goes both into the wrapper and
        // to the parent unchanged, and this request is returned for chaining.
        super.enqueue2(new ResponseHandler(onResponseConsumer, onErrorConsumer, 21), onErrorConsumer);
        return this;
    }
}
