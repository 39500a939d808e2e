/*
 * Sets a URL and one header, replacing earlier values of that name, on an OkHttp request builder.
 */
package aboutme.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class ConfigApplier {
    public static void applyConfig(Request.Builder builder, HttpUrl url, String headerName, String headerValue) {
        builder.url(url);
        builder.header(headerName, headerValue);
        builder.build();
    }
}
