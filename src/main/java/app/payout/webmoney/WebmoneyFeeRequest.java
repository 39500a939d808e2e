/*
 * Builds the GET request for a webmoney payout fee quote, adding each query parameter only when
 * its field holds a value.
 */
package app.payout.webmoney;

import api.errors.ApiError;
import app.exchange.ExchangeRequest;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class WebmoneyFeeRequest extends ExchangeRequest {

    public String purse;
    public String amount;
    public boolean urgent;

    @Override
    public ApiError decorateRequest(Request.Builder requestBuilder) {
        // The URL is authorizationToken with the path appended. If it cannot be parsed, an
        // ApiError is returned and no request is built; null means the builder is ready.
        HttpUrl url = HttpUrl.parse(authorizationToken + "member_api/out/webmoney/fee");
        if (url == null) {
            return new ApiError();
        }

        HttpUrl.Builder urlBuilder = url.newBuilder();
        // -1 marks requestId and sequence as unset, the same as null, so the parameter is then
        // left out.
        if (requestId != null && requestId != -1L)
            urlBuilder.addQueryParameter("account_id", requestId.toString());
        if (sequence != null && sequence != -1L)
            urlBuilder.addQueryParameter("fallback_account_id", sequence.toString());
        if (purse != null)
            urlBuilder.addQueryParameter("wmz", purse.replaceAll(" ", ""));
        if (amount != null)
            urlBuilder.addQueryParameter("amount", amount);
        // The urgent flag is sent only when true; false leaves the parameter out.
        if (urgent)
            urlBuilder.addQueryParameter("wmurgent", "1");
        requestBuilder.url(urlBuilder.build());

        requestBuilder.header("Accept", "application/json;version=3");
        requestBuilder.get();
        return null;
    }

    @Override
    public int getFormat() {
        return 3;
    }
}
