/*
 * Adapts two callbacks, chosen by which constructor is used. Kind 0 turns a JSON response into
 * PaymentDetails according to the ExchangeRequest's format and passes it on. Kind 1 forwards a
 * chosen currency string and then closes the CountryPickerFragment. The source field holds the
 * request or the fragment and is cast back according to kind. Format 3 reads nested amount values;
 * formats 1 and 2 read flat string fields.
 */
package app.exchange;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.callback.Callback;

import app.dispatch.CountryPickerFragment;

import elrovel.ui.kit.KitBottomSheetDialogFragment;

public final class ExchangeCallback implements Callback {
    public final int kind;
    public final Callback callback;
    public final Object source;

    /**
     * Kind is fixed by the constructor; only the argument order tells the two apart.
     */
    public ExchangeCallback(ExchangeRequest exchangeRequest, Callback callback) {
        this.kind = 0;
        this.source = exchangeRequest;
        this.callback = callback;
    }

    public ExchangeCallback(Callback callback, CountryPickerFragment countryPickerFragment) {
        this.kind = 1;
        this.callback = callback;
        source = countryPickerFragment;
    }
    
    /**
     * value must match kind. Kind 0 expects a JsonObject and kind 1 a String; anything else fails with
     * ClassCastException.
     */
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                ExchangeRequest exchangeRequest = (ExchangeRequest) source;
                Callback callback = this.callback;
                JsonObject json = (JsonObject) value;
                int format = exchangeRequest.getFormat();
                PaymentDetails details;
                // In format 3, each of total, fromAmount, toAmount and fee is split by
                // AmountParser into an amount (Pair's first) and a currency (Pair's second).
                if (format == 3) {
                    details = new PaymentDetails();
                    kotlin.Pair<String, String> total = PaymentDetails.AmountParser.INSTANCE.parseAmount(json.get("total"));
                    details.totalAmount = total.getFirst();
                    details.totalCurrency = total.getSecond();
                    kotlin.Pair<String, String> from = PaymentDetails.AmountParser.INSTANCE.parseAmount(json.get("fromAmount"));
                    details.fromAmount = from.getFirst();
                    details.fromCurrency = from.getSecond();
                    kotlin.Pair<String, String> to = PaymentDetails.AmountParser.INSTANCE.parseAmount(json.get("toAmount"));
                    details.toAmount = to.getFirst();
                    details.toCurrency = to.getSecond();
                    kotlin.Pair<String, String> fee = PaymentDetails.AmountParser.INSTANCE.parseAmount(json.get("fee"));
                    details.feeAmount = fee.getFirst();
                    details.feeCurrency = fee.getSecond();
                    JsonElement rate = json.get("rate");
                    // rate is copied only when it is a JsonPrimitive; otherwise it stays unset.
                    if (rate instanceof JsonPrimitive) {
                        details.rate = rate.getAsString();
                    }
                } else {
                    // Any format other than 1, 2 or 3 throws IllegalStateException, and the
                    // callback is never called.
                    if (format != 2 && format != 1) {
                        throw new IllegalStateException();
                    }
                    // Only toCurrency among the currency fields is filled in this branch;
                    // totalCurrency, fromCurrency and feeCurrency keep their defaults.
                    details = new PaymentDetails();
                    // Formats 1 and 2 use flat keys. Each field is set only when the element is a
                    // JsonPrimitive whose a is a String; otherwise the field keeps its default.
                    JsonElement feeElement = json.get("fee");
                    if (feeElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = feeElement.getAsJsonPrimitive();
                        if (primitive.isString()) {
                            details.feeAmount = primitive.getAsString();
                        }
                    }
                    JsonElement unloadElement = json.get("unload_from_card");
                    if (unloadElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = unloadElement.getAsJsonPrimitive();
                        if (primitive.isString()) {
                            details.fromAmount = primitive.getAsString();
                        }
                    }
                    JsonElement enrollElement = json.get("enroll_to_account");
                    if (enrollElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = enrollElement.getAsJsonPrimitive();
                        if (primitive.isString()) {
                            details.toAmount = primitive.getAsString();
                        }
                    }
                    JsonElement rateElement = json.get("rate");
                    if (rateElement instanceof JsonPrimitive) {
                        // Unlike the neighbouring fields, rate is not checked with isString, so a
                        // numeric rate such as 1.5 is stored as "1.5".
                        details.rate = rateElement.getAsString();
                    }
                    // Runs after enroll_to_account, so when both keys hold strings, toAmount wins:
                    // {"enroll_to_account":"10","toAmount":"9"} leaves toAmount "9".
                    JsonElement toAmountElement = json.get("toAmount");
                    if (toAmountElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = toAmountElement.getAsJsonPrimitive();
                        if (primitive.isString()) {
                            details.toAmount = primitive.getAsString();
                        }
                    }
                    JsonElement toCurrencyElement = json.get("toCurrency");
                    if (toCurrencyElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = toCurrencyElement.getAsJsonPrimitive();
                        if (primitive.isString()) {
                            details.toCurrency = primitive.getAsString();
                        }
                    }
                    JsonElement totalElement = json.get("total");
                    if (totalElement instanceof JsonPrimitive) {
                        JsonPrimitive primitive = totalElement.getAsJsonPrimitive();
                        if (primitive.isString()) {
                            details.totalAmount = primitive.getAsString();
                        }
                    }
                }
                callback.accept(details);
                return;
            default:
                Callback callback2 = this.callback;
                KitBottomSheetDialogFragment countryPickerFragment = (CountryPickerFragment) source;
                String currency = (String) value;
                callback2.accept(currency);
                // The picker closes only after the callback returns, so an exception thrown by the
                // callback leaves it open.
                countryPickerFragment.close();
                return;
        }
    }
}
