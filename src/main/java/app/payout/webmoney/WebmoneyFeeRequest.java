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
        HttpUrl url = HttpUrl.g(authorizationToken + "member_api/out/webmoney/fee");
        if (url == null) {
            return new ApiError();
        }

        HttpUrl.Builder urlBuilder = url.f();
        // A null or -1 id leaves out account_id or fallback_account_id.
        if (requestId != null && requestId != -1L)
            urlBuilder.b("account_id", requestId.toString());
        if (sequence != null && sequence != -1L)
            urlBuilder.b("fallback_account_id", sequence.toString());
        if (purse != null)
            urlBuilder.b("wmz", purse.replaceAll(" ", ""));
        if (amount != null)
            urlBuilder.b("amount", amount);
        // wmurgent is sent only when urgent is true. When false, the parameter is left out.
        if (urgent)
            urlBuilder.b("wmurgent", "1");
        requestBuilder.g(urlBuilder.c());

        // This request asks for version 3 in the header, and getFormat also returns 3.
        requestBuilder.c("Accept", "application/json;version=3");
        requestBuilder.b();
        return null;
    }

    @Override
    public int getFormat() {
        return 3;
    }
}
