package app.payout.webmoney;

import api.errors.ApiError;
import api.errors.AuthorizedRequest;
import app.callback.Callback;
import app.handlers.ResponseHandler;

import com.google.gson.JsonObject;

import eb.Intrinsics;

import hm.Charsets;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import xm.e0_2;

import ym.Util;

public class WebmoneyOutRequest extends AuthorizedRequest {

    public int days;
    public long accountId = -1L;
    public String comment;
    public String purse;
    public String amount;
    public String code;

    @Override
    public ApiError decorateRequest(Request.Builder requestBuilder) {
        // The endpoint path is appended to authorizationToken. If the result does not parse as a
        // URL, an ApiError is returned and the builder is left untouched.
        HttpUrl url = HttpUrl.g(authorizationToken + "member_api/out/webmoney");
        if (url == null) {
            return new ApiError();
        }

        requestBuilder.g(url);

        requestBuilder.c("Accept", "application/json;version=2");

        JsonObject object = new JsonObject();
        JsonObject obj = new JsonObject();

        // purse must be non-null. Spaces are stripped and the value is upper-cased. amount is sent
        // exactly as given.
        obj.o("wmz", purse.replaceAll(" ", "").toUpperCase());
        obj.o("amount", amount);
        obj.n("urgent", 0);
        // kod and days are sent together, and only when code is non-empty.
        if (code != null && !code.isEmpty()) {
            obj.o("kod", code);
            obj.n("days", days);
        }
        // If accountId was never set, -1 is sent.
        obj.n("account_id", accountId);
        // A null comment is omitted, but an empty one is sent.
        if (comment != null) {
            obj.o("comment", comment);
        }
        object.a.put("wm", obj);
        MediaType mediaType = MediaType.b("application/json");
        String content = object.toString();
        Intrinsics.e(content, "content");
        // Encode as UTF-8 unless the media type already names a charset
        Charset charset = Charsets.a;
        if (mediaType != null) {
            Pattern pattern = MediaType.d;
            Charset mediaCharset = mediaType.a(null);
            if (mediaCharset == null) {
                MediaType.Companion companion = MediaType.f;
                mediaType = MediaType.Companion.b(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }
        byte[] bytes = content.getBytes(charset);
        Intrinsics.d(bytes, "(this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        Util.c(bytes.length, 0, length);
        requestBuilder.d("POST", new e0_2(bytes, mediaType, length, 0));
        return null;
    }

    @Override
    public AuthorizedRequest enqueue2(Callback onResponseConsumer, Callback onErrorConsumer) {
        // The response is wrapped in app.handlers.ResponseHandler. Errors go straight to
        // onErrorConsumer. Returns this so calls can be chained.
        super.enqueue2(new ResponseHandler(onResponseConsumer, onErrorConsumer, 21), onErrorConsumer);
        return this;
    }
}
