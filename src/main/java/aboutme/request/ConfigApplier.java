package aboutme.request;

import network.HttpUrl;
import network.Request;

public final class ConfigApplier {
    public static void apply(Request.RequestBuilder builder, HttpUrl url, String headerName, String headerValue) {
        builder.url(url);
        builder.header(headerName, headerValue);
        // The value build() returns is neither kept nor returned.
        builder.build();
    }
}
