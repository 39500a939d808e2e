package app.exchange;

import be.h_2;
import be.j_2;
import be.k_2;

import app.core.callback.Callback;

import app.dispatch.CountryPickerFragment;

import elrovel.ui.kit.KitBottomSheetDialogFragment;

import fm.g_2;

/**
 * One class for two unrelated callbacks. kind picks the branch: 0 from the ExchangeRequest
 * constructor, 1 from the picker constructor.
 */
public final class ExchangeCallback implements Callback {
    public final int kind;
    public final Callback callback;
    public final Object source;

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
     * value must match kind. Kind 0 expects a j_2 and kind 1 a String; anything else fails with
     * ClassCastException.
     */
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                ExchangeRequest exchangeRequest = (ExchangeRequest) source;
                Callback callback = this.callback;
                j_2 json = (j_2) value;
                // The request's format decides how the reply is read. Only 1, 2 and 3 are
                // accepted.
                int format = exchangeRequest.getFormat();
                PaymentDetails details;
                // Format 3 gives each amount as one element. AmountParser splits it into a pair,
                // stored as v for the amount and w for the currency.
                if (format == 3) {
                    details = new PaymentDetails();
                    pl.e_2 total = PaymentDetails.AmountParser.parse(json.t("total"));
                    details.totalAmount = (String) total.v;
                    details.totalCurrency = (String) total.w;
                    pl.e_2 from = PaymentDetails.AmountParser.parse(json.t("fromAmount"));
                    details.fromAmount = (String) from.v;
                    details.fromCurrency = (String) from.w;
                    pl.e_2 to = PaymentDetails.AmountParser.parse(json.t("toAmount"));
                    details.toAmount = (String) to.v;
                    details.toCurrency = (String) to.w;
                    pl.e_2 fee = PaymentDetails.AmountParser.parse(json.t("fee"));
                    details.feeAmount = (String) fee.v;
                    details.feeCurrency = (String) fee.w;
                    h_2 rate = json.t("rate");
                    // rate is copied only when it is a k_2; otherwise it stays unset.
                    if (rate instanceof k_2) {
                        details.rate = rate.m();
                    }
                } else {
                    // Any other format throws, so the callback is never called for it.
                    if (format != 2 && format != 1) {
                        throw new IllegalStateException();
                    }
                    details = new PaymentDetails();
                    // Formats 1 and 2 use flat keys. Each field is set only when the element is a
                    // k_2 whose a is a String; otherwise the field keeps its default.
                    h_2 feeElement = json.t("fee");
                    if (feeElement instanceof k_2) {
                        k_2 primitive = feeElement.k();
                        if (primitive.a instanceof String) {
                            details.feeAmount = primitive.m();
                        }
                    }
                    h_2 unloadElement = json.t("unload_from_card");
                    if (unloadElement instanceof k_2) {
                        k_2 primitive = unloadElement.k();
                        if (primitive.a instanceof String) {
                            details.fromAmount = primitive.m();
                        }
                    }
                    h_2 enrollElement = json.t("enroll_to_account");
                    if (enrollElement instanceof k_2) {
                        k_2 primitive = enrollElement.k();
                        if (primitive.a instanceof String) {
                            details.toAmount = primitive.m();
                        }
                    }
                    h_2 rateElement = json.t("rate");
                    if (rateElement instanceof k_2) {
                        details.rate = rateElement.m();
                    }
                    // Must stay after enroll_to_account: when both keys are present, toAmount
                    // overwrites the value taken from enroll_to_account.
                    h_2 toAmountElement = json.t("toAmount");
                    if (toAmountElement instanceof k_2) {
                        k_2 primitive = toAmountElement.k();
                        if (primitive.a instanceof String) {
                            details.toAmount = primitive.m();
                        }
                    }
                    h_2 toCurrencyElement = json.t("toCurrency");
                    if (toCurrencyElement instanceof k_2) {
                        k_2 primitive = toCurrencyElement.k();
                        if (primitive.a instanceof String) {
                            details.toCurrency = primitive.m();
                        }
                    }
                    h_2 totalElement = json.t("total");
                    if (totalElement instanceof k_2) {
                        k_2 primitive = totalElement.k();
                        if (primitive.a instanceof String) {
                            details.totalAmount = primitive.m();
                        }
                    }
                }
                // Called once per reply with a fresh PaymentDetails, possibly partly empty.
                callback.accept(details);
                return;
            // Any kind other than 0 lands here.
            default:
                Callback callback2 = this.callback;
                KitBottomSheetDialogFragment countryPickerFragment = (CountryPickerFragment) source;
                String currency = (String) value;
                g_2[] properties = CountryPickerFragment.BINDING_PROPERTIES;
                // The chosen currency reaches the callback before the picker closes.
                callback2.accept(currency);
                countryPickerFragment.close();
                return;
        }
    }
}
