/*
 * Routes a network reply to one of twelve handlers chosen by kind, which is set by whichever
 * constructor built the object, and stores three context values whose roles depend on that kind.
 * accept casts its argument and the stored values back to the types its kind needs. It then either
 * delegates to the owning request or fragment, or reads the OkHttp body itself, decodes it with
 * kotlinx.serialization or passes the text to a ResponseHandler, and reports through the response
 * or error callback. Kind 4 builds a kind-5 dispatcher to turn the later JsonArray into a
 * CardCountriesResponse. Kind 11 updates the precheck fragment and posts a dismiss result to the
 * main thread.
 */
package app.account.list;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import accounts.TransferReceiptResponse;
import api.errors.ApiError;
import api.errors.DefaultRequestState;
import api.errors.RequestPayload;
import api.errors.RequestState;
import api.errors.ResponseHandler;
import api.errors.StringError;
import api.errors.StringListError;
import api.errors.SwitchResponseHandler;
import app.auth.request.SignInByPasswordRequest;
import app.callback.Callback;
import prinedor.ContactField;
import prinedor.SelectField;
import prinedor.TextInputField;
import app.remittance.EvtaTroContactFieldSelector;
import app.remittance.EvtaTroContactFieldTextInput;
import app.remittance.EvtaTroContactForm;
import app.currency.CurrencyAmountHttpKt;
import app.currency.CurrencyRateHttpKt;
import app.exchange.ExchangeCallback;
import app.exchange.ExchangeRequest;
import app.externalcard.CardCountriesResponse;
import app.externalcard.SentCurrenciesRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.money.ExchangeRate;
import app.money.Money;
import app.transfer.precheck.TransferPrecheckFragment;
import app.progress.ProgressFragment;
import app.push.PushConfirmation;
import app.remittance.contact.CashRemittanceContactFormRequest;
import app.remittance.contact.EvtaTroFeeRequest;
import app.remittance.contact.EvtaTroValidateRequest;
import app.remittance.contact.JsonConfigBasic;
import app.remittance.contact.JsonConfigDefault;
import app.remittance.contact.JsonConfigFull;
import app.remittance.contact.JsonConfigLenient;
import app.remittance.contact.JsonOptionsBasic;
import app.remittance.contact.JsonOptionsLenient;
import app.remittance.contact.JsonOptionsLenientAlt;
import app.remittance.contact.JsonOptionsStrict;
import app.remittance.contact.JsonOptionsStrictAlt;
import app.remittance.contact.LenientJsonConfig;
import app.remittance.contact.PermissiveJsonConfig;
import app.remittance.contact.RelaxedJsonConfig;
import app.remittance.contact.TolerantJsonConfig;
import app.transfers.AvailableTransfersRequest;
import app.transfer.args.TransferSuccessFragmentArgument;
import app.payout.webmoney.WebmoneyValidateErrors;
import app.payout.webmoney.WebmoneyValidateRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import kotlin.jvm.internal.Ref;

/**
 * One Callback class serves every kind, so the overload chosen at construction decides both the
 * branch accept takes and how the three slots are read back; picking an overload with a similar
 * parameter shape silently swaps the callbacks.
 */
public final class ResponseDispatcher implements Callback {
    /**
     * Branch selector for accept; each of the twelve constructors sets a distinct value from 0 to
     * 11, and the default branch serves 11.
     */
    public final int kind;
    /**
     * Holds the response callback for kinds 0 and 3 to 10, the error callback for kinds 1 and 2,
     * and for kind 11 a Ref that holds the success argument.
     */
    public final Object firstArg;
    /**
     * Holds the error callback for kinds 0, 3, 4 and 6 to 10, the response callback for kinds 1
     * and 2, the SentCurrenciesRequest for kind 5 and the receipt for kind 11.
     */
    public final Object secondArg;
    /**
     * Holds the owning request or fragment for every kind except 5, where it holds the
     * RequestState whose status the array step later checks.
     */
    public final Object thirdArg;

    /**
     * Kind 1 takes error, response, owner in that order, unlike the other Callback pairs, and
     * accept reads firstArg back as the error callback.
     */
    public ResponseDispatcher(Callback onErrorConsumer, Callback onResponseConsumer, SignInByPasswordRequest owner) {
        kind = 1;
        this.firstArg = onErrorConsumer;
        this.secondArg = onResponseConsumer;
        this.thirdArg = owner;
    }

    /**
     * Kind 9 and kind 2 share the shape Callback, request, Callback but not its meaning: here the
     * first callback receives responses, while in the kind-2 overload it receives errors.
     */
    public ResponseDispatcher(Callback onResponseConsumer, WebmoneyValidateRequest owner, Callback onErrorConsumer) {
        kind = 9;
        this.firstArg = onResponseConsumer;
        this.thirdArg = owner;
        this.secondArg = onErrorConsumer;
    }

    /**
     * Kind 2 stores its first parameter, the error callback, in firstArg, and the response
     * callback in secondArg.
     */
    public ResponseDispatcher(Callback onErrorConsumer, AvailableTransfersRequest task, Callback onResponseConsumer) {
        kind = 2;
        this.firstArg = onErrorConsumer;
        this.thirdArg = task;
        this.secondArg = onResponseConsumer;
    }

    /**
     * Kind 4 handles the first reply; accept later builds a kind-5 instance through the overload
     * that takes a RequestState first.
     */
    public ResponseDispatcher(Callback onResponseConsumer, SentCurrenciesRequest owner, Callback onErrorConsumer) {
        kind = 4;
        this.firstArg = onResponseConsumer;
        this.thirdArg = owner;
        this.secondArg = onErrorConsumer;
    }

    public ResponseDispatcher(Callback onResponseConsumer, EvtaTroValidateRequest owner, Callback onErrorConsumer) {
        kind = 8;
        this.firstArg = onResponseConsumer;
        this.thirdArg = owner;
        this.secondArg = onErrorConsumer;
    }

    public ResponseDispatcher(AccountListRequest owner, Callback onResponseConsumer, Callback onErrorConsumer) {
        kind = 0;
        this.thirdArg = owner;
        this.firstArg = onResponseConsumer;
        this.secondArg = onErrorConsumer;
    }

    /**
     * Kind 11 carries no callbacks: the Ref must hold a TransferSuccessFragmentArgument by the
     * time accept runs, and the receipt supplies the IDs written into it.
     */
    public ResponseDispatcher(TransferPrecheckFragment owner, Ref.ObjectRef argument, TransferReceiptResponse receipt) {
        kind = 11;
        this.thirdArg = owner;
        this.firstArg = argument;
        this.secondArg = receipt;
    }

    public ResponseDispatcher(PushConfirmation owner, Callback onResponseConsumer, Callback onErrorConsumer) {
        kind = 10;
        this.thirdArg = owner;
        this.firstArg = onResponseConsumer;
        this.secondArg = onErrorConsumer;
    }

    public ResponseDispatcher(ExchangeRequest owner, Callback onResponseConsumer, Callback onErrorConsumer) {
        kind = 3;
        this.thirdArg = owner;
        this.firstArg = onResponseConsumer;
        this.secondArg = onErrorConsumer;
    }

    public ResponseDispatcher(EvtaTroFeeRequest owner, Callback onResponseConsumer, Callback onErrorConsumer) {
        kind = 6;
        this.thirdArg = owner;
        this.firstArg = onResponseConsumer;
        this.secondArg = onErrorConsumer;
    }

    public ResponseDispatcher(CashRemittanceContactFormRequest owner, Callback onResponseConsumer, Callback onErrorConsumer) {
        kind = 7;
        this.thirdArg = owner;
        this.firstArg = onResponseConsumer;
        this.secondArg = onErrorConsumer;
    }

    /**
     * Kind 5 keeps the original reply, so the array callback that runs later can still read its
     * status.
     */
    public ResponseDispatcher(RequestState state, Callback onResponseConsumer, SentCurrenciesRequest owner) {
        kind = 5;
        this.thirdArg = state;
        this.firstArg = onResponseConsumer;
        this.secondArg = owner;
    }

    /**
     * Takes a RequestState for every kind except 5, which takes a JsonArray; an argument of
     * another type fails with ClassCastException at that kind's cast.
     */
    @Override
    public final void accept(Object object) {
        // Used only by kind 6, where it stays null unless the fee reply carries a rate.
        ExchangeRate currency = null;
        // Shared by the body-reading kinds and null at the start of each call, so when string()
        // throws the branch still sees null and reports a failure instead of going on.
        Object bodyText = null;
        // Catches the IOException that string() can raise in kinds 6, 7 and 8, which read the body
        // without a local catch.
        try {
        switch (this.kind) {
            case 0:
                // Kind 0 delegates in full; the argument order owner, response callback, error
                // callback matches the slots its constructor filled.
                AccountListRequest.handleCurrencyListResponse((AccountListRequest) this.thirdArg, (Callback) this.firstArg, (Callback) this.secondArg, (RequestState) object);
                return;
            case 1:
                Callback onErrorConsumer = (Callback) this.firstArg;
                Callback onResponseConsumer = (Callback) this.secondArg;
                SignInByPasswordRequest owner = (SignInByPasswordRequest) this.thirdArg;
                RequestState response = (RequestState) object;
                // Each check throws before any work if a stored value or the reply is null, naming
                // it by the given string.
                Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(onResponseConsumer, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(response, "response");
                // The body consumer is given the reply, both callbacks and the owner, and the
                // outer ResponseHandler is built from the error callback and that consumer; the
                // outer handler receives the body text read below.
                app.auth.request.ResponseHandler bodyConsumer = new app.auth.request.ResponseHandler(response, onResponseConsumer, onErrorConsumer, owner);
                ResponseHandler responseHandler = new ResponseHandler(onErrorConsumer, bodyConsumer, 2);
                ResponseBody responseBody = response.body;
                // A reply with no body never reaches the handlers: the error callback gets a plain
                // ApiError and accept returns.
                if (responseBody == null) {
                    onErrorConsumer.accept(new ApiError());
                    return;
                }
                try {
                    // o() may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // The whole body is read as text here and only here; no later step of this
                    // branch reads the body again.
                    bodyText = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null here means string() threw: the stack trace has been printed and the failure
                // goes to the error callback as ApiError, not out of accept.
                if (bodyText == null) {
                    onErrorConsumer.accept(new ApiError());
                } else {
                    responseHandler.accept(bodyText);
                }
                return;
            case 2:
                Callback onErrorConsumer2 = (Callback) this.firstArg;
                AvailableTransfersRequest task = (AvailableTransfersRequest) this.thirdArg;
                Callback onResponseConsumer2 = (Callback) this.secondArg;
                RequestState response2 = (RequestState) object;
                Intrinsics.checkNotNullParameter(onErrorConsumer2, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(task, "this$0");
                Intrinsics.checkNotNullParameter(onResponseConsumer2, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(response2, "response");
                // Same flow as kind 1, but the body consumer takes the request before the
                // callbacks, and the checks above follow the kind-2 slot layout.
                app.auth.request.ResponseHandler bodyConsumer2 = new app.auth.request.ResponseHandler(response2, task, onResponseConsumer2, onErrorConsumer2);
                ResponseHandler responseHandler2 = new ResponseHandler(onErrorConsumer2, bodyConsumer2, 2);
                ResponseBody responseBody2 = response2.body;
                if (responseBody2 == null) {
                    onErrorConsumer2.accept(new ApiError());
                    return;
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    bodyText = responseBody2.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bodyText == null) {
                    onErrorConsumer2.accept(new ApiError());
                } else {
                    responseHandler2.accept(bodyText);
                }
                return;
            case 3:
                ExchangeRequest exchangeRequest = (ExchangeRequest) this.thirdArg;
                Callback callback = (Callback) this.firstArg;
                Callback onErrorConsumer3 = (Callback) this.secondArg;
                RequestState response3 = (RequestState) object;
                // Unlike kinds 1 and 2, only the request is checked up front; the error callback
                // is checked inside each status branch.
                Objects.requireNonNull(exchangeRequest);
                // Only status 200 reaches ExchangeCallback with the response callback; any other
                // status, such as 400 or 500, sends the body through a SwitchResponseHandler built
                // on the error callback alone, so the response callback is handed to neither
                // handler on that path.
                if (response3.status == 200) {
                    ExchangeCallback exchangeCallback = new ExchangeCallback(exchangeRequest, callback);
                    Intrinsics.checkNotNullParameter(onErrorConsumer3, "onErrorConsumer");
                    ResponseHandler responseHandler3 = new ResponseHandler(onErrorConsumer3, exchangeCallback, 2);
                    ResponseBody responseBody3 = response3.body;
                    if (responseBody3 == null) {
                        onErrorConsumer3.accept(new ApiError());
                        return;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        bodyText = responseBody3.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bodyText == null) {
                        onErrorConsumer3.accept(new ApiError());
                        return;
                    } else {
                        responseHandler3.accept(bodyText);
                        return;
                    }
                }
                // In the non-200 path the SwitchResponseHandler takes the place ExchangeCallback
                // held, and the same body-reading steps follow.
                SwitchResponseHandler switchResponseHandler = new SwitchResponseHandler(onErrorConsumer3, 13);
                Intrinsics.checkNotNullParameter(onErrorConsumer3, "onErrorConsumer");
                ResponseHandler responseHandler4 = new ResponseHandler(onErrorConsumer3, switchResponseHandler, 2);
                ResponseBody responseBody4 = response3.body;
                if (responseBody4 == null) {
                    onErrorConsumer3.accept(new ApiError());
                    return;
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    bodyText = responseBody4.string();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (bodyText == null) {
                    onErrorConsumer3.accept(new ApiError());
                    return;
                } else {
                    responseHandler4.accept(bodyText);
                    return;
                }
            case 4:
                Callback onResponseConsumer3 = (Callback) this.firstArg;
                SentCurrenciesRequest currenciesRequest = (SentCurrenciesRequest) this.thirdArg;
                Callback onErrorConsumer4 = (Callback) this.secondArg;
                RequestState requestState = (RequestState) object;
                Intrinsics.checkNotNullParameter(onResponseConsumer3, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(currenciesRequest, "this$0");
                Intrinsics.checkNotNullParameter(onErrorConsumer4, "$onErrorConsumer");
                Intrinsics.checkNotNullExpressionValue(requestState, "response");
                // The nested kind-5 dispatcher keeps this reply so that, when it later receives a
                // JsonArray, it can decide by status 200 whether to use the array; it is the
                // success side of the ResponseHandler built below.
                ResponseDispatcher it = new ResponseDispatcher(requestState, onResponseConsumer3, currenciesRequest);
                // In this kind errors go through a SwitchResponseHandler over the error callback,
                // and the ResponseHandler receives that handler where kinds 1 to 3 pass the error
                // callback itself.
                SwitchResponseHandler switchResponseHandler2 = new SwitchResponseHandler(onErrorConsumer4, 23);
                ResponseHandler responseHandler5 = new ResponseHandler(switchResponseHandler2, it, 1);
                ResponseBody responseBody5 = requestState.body;
                if (responseBody5 == null) {
                    // A missing or unreadable body is reported to the SwitchResponseHandler, not
                    // straight to the error callback.
                    switchResponseHandler2.accept(new ApiError());
                    return;
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    bodyText = responseBody5.string();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                if (bodyText == null) {
                    switchResponseHandler2.accept(new ApiError());
                    return;
                } else {
                    responseHandler5.accept(bodyText);
                    return;
                }
            case 5:
                RequestState state = (RequestState) this.thirdArg;
                Callback onResponseConsumer4 = (Callback) this.firstArg;
                SentCurrenciesRequest currenciesRequest2 = (SentCurrenciesRequest) this.secondArg;
                // Here the argument is the parsed array, and the status comes from the reply
                // stored at construction.
                JsonArray array = (JsonArray) object;
                Intrinsics.checkNotNullParameter(onResponseConsumer4, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(currenciesRequest2, "this$0");
                // A non-200 status is not an error here: the consumer still gets a
                // CardCountriesResponse for the same accountId, built from CollectionsKt.emptyList() instead of the
                // array.
                if (state.status == 200) {
                    // Each element is read as a string and nulls are dropped, so an array of three
                    // entries with one null gives a list of two.
                    ArrayList<String> arrayList = new ArrayList<>();
                    Iterator<JsonElement> it2 = array.iterator();
                    while (it2.hasNext()) {
                        String value = it2.next().getAsString();
                        if (value != null) {
                            arrayList.add(value);
                        }
                    }
                    // The account ID is read from the request stored in secondArg, so the
                    // countries are reported for the account that asked.
                    onResponseConsumer4.accept(new CardCountriesResponse(arrayList, currenciesRequest2.accountId));
                    return;
                }
                onResponseConsumer4.accept(new CardCountriesResponse(CollectionsKt.emptyList(), currenciesRequest2.accountId));
                return;
            case 6:
                EvtaTroFeeRequest feeRequest = (EvtaTroFeeRequest) this.thirdArg;
                Callback callback2 = (Callback) this.firstArg;
                Callback onErrorConsumer5 = (Callback) this.secondArg;
                RequestState response4 = (RequestState) object;
                Intrinsics.checkNotNullParameter(feeRequest, "this$0");
                Intrinsics.checkNotNullParameter(callback2, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(onErrorConsumer5, "$onErrorConsumer");
                // On 200 the body must exist, since checkNotNull throws otherwise, and a body that
                // does not decode as ResultSuccess throws out of accept instead of reaching the
                // error callback.
                if (response4.status == 200) {
                    ResponseBody responseBody6 = response4.body;
                    Intrinsics.checkNotNull(responseBody6);
                    String bodyRaw = responseBody6.string();
                    // LenientJsonConfig applies to the success shape only; each error shape below
                    // is decoded with its own settings.
                    EvtaTroFeeRequest.ResultSuccess resultSuccess = JsonKt.Json(Json.Default, LenientJsonConfig.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultSuccess.ResultSuccessSerializer.INSTANCE, bodyRaw);
                    // Each of amount, sentAmount, fee and total is converted only when present, so
                    // a reply with only amount and fee gives null for the sent amount and the
                    // total.
                    Money currencyAmount = resultSuccess.amount == null ? null : CurrencyAmountHttpKt.toCurrencyAmount(resultSuccess.amount);
                    Money currencyAmount2 = resultSuccess.sentAmount == null ? null : CurrencyAmountHttpKt.toCurrencyAmount(resultSuccess.sentAmount);
                    Money currencyAmount3 = resultSuccess.fee == null ? null : CurrencyAmountHttpKt.toCurrencyAmount(resultSuccess.fee);
                    Money currencyAmount4 = resultSuccess.total == null ? null : CurrencyAmountHttpKt.toCurrencyAmount(resultSuccess.total);
                    if (resultSuccess.rate != null) {
                        currency = CurrencyRateHttpKt.toCurrencyRate(resultSuccess.rate);
                    }
                    // Passes the converted values in the order amount, sent amount, fee, total,
                    // rate, then two fixed notice texts and the reply's request_id.
                    callback2.accept(new EvtaTroFeeRequest.ResponseSuccess(currencyAmount, currencyAmount2, currencyAmount3, currencyAmount4, currency, "Rate notice title for demo", "This is rate notice very very very very long multiline description for demo", resultSuccess.request_id));
                    return;
                }
                // Every status other than 200 is handled as an error: the body is read once and
                // decoded against the error shapes below.
                ResponseBody responseBody7 = response4.body;
                Intrinsics.checkNotNull(responseBody7);
                String bodyRaw2 = responseBody7.string();
                // each error shape is tried in turn; the last failure is kept
                Object result = bodyRaw2;
                try {
                    // Order matters: a body that fits ResultError1 is never tried as ResultError2,
                    // so reordering the attempts changes which error type the caller receives.
                    result = JsonKt.Json(Json.Default, RelaxedJsonConfig.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultError1.ResultError1Serializer.INSTANCE, bodyRaw2);
                } catch (Throwable th) {
                    try {
                        result = JsonKt.Json(Json.Default, TolerantJsonConfig.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultError2.ResultError2Serializer.INSTANCE, bodyRaw2);
                    } catch (Throwable th2) {
                        try {
                            result = JsonKt.Json(Json.Default, PermissiveJsonConfig.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultError3.ResultError3Serializer.INSTANCE, bodyRaw2);
                        } catch (Throwable th3) {
                            result = th3;
                        }
                    }
                }
                // ResultError1 and ResultError3 both become StringListError and ResultError2
                // becomes StringError; when all three decodes fail the caller gets ApiError. For
                // example, a body that fits only the second shape yields a StringError carrying
                // its error text.
                if (result instanceof EvtaTroFeeRequest.ResultError1) {
                    onErrorConsumer5.accept(new StringListError(((EvtaTroFeeRequest.ResultError1) result).errorList));
                } else if (result instanceof EvtaTroFeeRequest.ResultError2) {
                    onErrorConsumer5.accept(new StringError(((EvtaTroFeeRequest.ResultError2) result).error));
                } else if (result instanceof EvtaTroFeeRequest.ResultError3) {
                    onErrorConsumer5.accept(new StringListError(((EvtaTroFeeRequest.ResultError3) result).errorList));
                } else {
                    if (!(result instanceof Throwable)) {
                        throw new IllegalStateException();
                    }
                    onErrorConsumer5.accept(new ApiError());
                }
                return;
            case 7:
                CashRemittanceContactFormRequest formRequest = (CashRemittanceContactFormRequest) this.thirdArg;
                Callback callback3 = (Callback) this.firstArg;
                Callback onErrorConsumer6 = (Callback) this.secondArg;
                RequestState response6 = (RequestState) object;
                Intrinsics.checkNotNullParameter(formRequest, "this$0");
                Intrinsics.checkNotNullParameter(callback3, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(onErrorConsumer6, "$onErrorConsumer");
                // Same two-way split as kind 6: a 200 reply must have a body that decodes as
                // ResultSuccess, else the failure leaves accept.
                if (response6.status == 200) {
                    ResponseBody responseBody8 = response6.body;
                    Intrinsics.checkNotNull(responseBody8);
                    String bodyRaw3 = responseBody8.string();
                    // The success shape is decoded with JsonConfigFull, separate from the three
                    // error settings used below.
                    CashRemittanceContactFormRequest.ResultSuccess resultSuccess2 = JsonKt.Json(Json.Default, JsonConfigFull.INSTANCE).decodeFromString(CashRemittanceContactFormRequest.ResultSuccess.ResultSuccessSerializer.INSTANCE, bodyRaw3);
                    String str = resultSuccess2.key;
                    List<String> list = resultSuccess2.accountIds;
                    String str2 = resultSuccess2.sentCurrency;
                    Boolean bool = resultSuccess2.complete;
                    // A reply without the complete flag counts as incomplete, since null maps to
                    // false.
                    boolean booleanValue = bool == null ? false : bool.booleanValue();
                    Iterable iterable = resultSuccess2.fields;
                    // The list is presized to the size of fields, or to 10 when fields is not a
                    // Collection, and the fields are mapped one for one in reply order.
                    ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (ContactField contactField : (Iterable<ContactField>) iterable) {
                        Intrinsics.checkNotNullParameter(contactField, "<this>");
                        Object field;
                        // Only SelectField and TextInputField are accepted; any other ContactField
                        // subtype aborts the whole form with NoWhenBranchMatchedException, so a
                        // new field type needs its own branch here.
                        if (contactField instanceof SelectField) {
                            SelectField selectField = (SelectField) contactField;
                            String str3 = selectField.key;
                            String str4 = selectField.label;
                            String str5 = selectField.value;
                            boolean z = selectField.conditional;
                            boolean z2 = selectField.required;
                            Iterable iterable2 = selectField.values;
                            // Each option keeps its value and its groups, and each group its label
                            // and a list of its strings, so the nesting of the reply carries over
                            // to the selector.
                            ArrayList<EvtaTroContactFieldSelector.Item> arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                            for (SelectField.Item item : (Iterable<SelectField.Item>) iterable2) {
                                String str6 = item.value;
                                Iterable iterable3 = item.groups;
                                ArrayList<EvtaTroContactFieldSelector.Item.Group> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable3, 10));
                                for (SelectField.Item.Group group : (Iterable<SelectField.Item.Group>) iterable3) {
                                    String label = group.label;
                                    List strings = CollectionsKt.toList(group.strings);
                                    arrayList4.add(new EvtaTroContactFieldSelector.Item.Group(label, strings));
                                }
                                arrayList3.add(new EvtaTroContactFieldSelector.Item(str6, arrayList4));
                            }
                            List emptyList = CollectionsKt.emptyList();
                            // Both field kinds get an empty list and true after their required
                            // flag; only the selector also takes the mapped items.
                            field = new EvtaTroContactFieldSelector(str3, str4, str5, z, z2, emptyList, true, arrayList3);
                        } else {
                            if (!(contactField instanceof TextInputField)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            TextInputField textInputField = (TextInputField) contactField;
                            String str7 = textInputField.key;
                            String str8 = textInputField.label;
                            String str9 = textInputField.value;
                            boolean z3 = textInputField.conditional;
                            boolean z4 = textInputField.required;
                            List emptyList2 = CollectionsKt.emptyList();
                            field = new EvtaTroContactFieldTextInput(str7, str8, str9, z3, z4, emptyList2, true);
                        }
                        arrayList2.add(field);
                    }
                    String str10 = resultSuccess2.amountMin;
                    // key and accountIds are checked only after every field has been mapped, so a
                    // null key is caught after the mapping work but before the form is built.
                    Intrinsics.checkNotNullParameter(str, "key");
                    Intrinsics.checkNotNullParameter(list, "accountIds");
                    String requestId = resultSuccess2.requestId;
                    List fields = CollectionsKt.toList(arrayList2);
                    EvtaTroContactForm form = new EvtaTroContactForm(str, list, str2, booleanValue, fields, str10);
                    // The request ID travels beside the form in ResponseSuccess, not inside it.
                    callback3.accept(new CashRemittanceContactFormRequest.ResponseSuccess(form, requestId));
                    return;
                }
                // A non-200 reply goes through the same ordered three-shape decoding as kind 6,
                // with JsonConfigDefault, JsonConfigBasic and JsonConfigLenient in that order.
                ResponseBody responseBody9 = response6.body;
                Intrinsics.checkNotNull(responseBody9);
                String bodyRaw4 = responseBody9.string();
                Object result2 = bodyRaw4;
                try {
                    result2 = JsonKt.Json(Json.Default, JsonConfigDefault.INSTANCE).decodeFromString(CashRemittanceContactFormRequest.ResultError1.ResultError1Serializer.INSTANCE, bodyRaw4);
                } catch (Throwable th) {
                    try {
                        result2 = JsonKt.Json(Json.Default, JsonConfigBasic.INSTANCE).decodeFromString(CashRemittanceContactFormRequest.ResultError2.ResultError2Serializer.INSTANCE, bodyRaw4);
                    } catch (Throwable th2) {
                        try {
                            result2 = JsonKt.Json(Json.Default, JsonConfigLenient.INSTANCE).decodeFromString(CashRemittanceContactFormRequest.ResultError3.ResultError3Serializer.INSTANCE, bodyRaw4);
                        } catch (Throwable th3) {
                            result2 = th3;
                        }
                    }
                }
                if (result2 instanceof CashRemittanceContactFormRequest.ResultError1) {
                    onErrorConsumer6.accept(new StringListError(((CashRemittanceContactFormRequest.ResultError1) result2).errorList));
                } else if (result2 instanceof CashRemittanceContactFormRequest.ResultError2) {
                    onErrorConsumer6.accept(new StringError(((CashRemittanceContactFormRequest.ResultError2) result2).error));
                } else if (result2 instanceof CashRemittanceContactFormRequest.ResultError3) {
                    onErrorConsumer6.accept(new StringListError(((CashRemittanceContactFormRequest.ResultError3) result2).errorList));
                } else {
                    if (!(result2 instanceof Throwable)) {
                        throw new IllegalStateException();
                    }
                    onErrorConsumer6.accept(new ApiError());
                }
                return;
            case 8:
                Callback callback4 = (Callback) this.firstArg;
                EvtaTroValidateRequest validateRequest = (EvtaTroValidateRequest) this.thirdArg;
                Callback onErrorConsumer7 = (Callback) this.secondArg;
                RequestState response8 = (RequestState) object;
                Intrinsics.checkNotNullParameter(callback4, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(validateRequest, "this$0");
                Intrinsics.checkNotNullParameter(onErrorConsumer7, "$onErrorConsumer");
                // Three outcomes: 200 and 422 both decode a ResultValidation and send it through
                // toValidation to the response callback, differing only in Json settings; any
                // other status, such as 500, goes through the error-shape decoding.
                int i = response8.status;
                if (i != 200) {
                    if (i != 422) {
                        ResponseBody responseBody10 = response8.body;
                        Intrinsics.checkNotNull(responseBody10);
                        String bodyRaw5 = responseBody10.string();
                        // Same ordered fallback as kinds 6 and 7, using JsonOptionsLenient,
                        // JsonOptionsLenientAlt and JsonOptionsBasic.
                        Object result3 = bodyRaw5;
                        try {
                            result3 = JsonKt.Json(Json.Default, JsonOptionsLenient.INSTANCE).decodeFromString(EvtaTroValidateRequest.ResultError1.ResultError1Serializer.INSTANCE, bodyRaw5);
                        } catch (Throwable th) {
                            try {
                                result3 = JsonKt.Json(Json.Default, JsonOptionsLenientAlt.INSTANCE).decodeFromString(EvtaTroValidateRequest.ResultError2.ResultError2Serializer.INSTANCE, bodyRaw5);
                            } catch (Throwable th2) {
                                try {
                                    result3 = JsonKt.Json(Json.Default, JsonOptionsBasic.INSTANCE).decodeFromString(EvtaTroValidateRequest.ResultError3.ResultError3Serializer.INSTANCE, bodyRaw5);
                                } catch (Throwable th3) {
                                    result3 = th3;
                                }
                            }
                        }
                        if (result3 instanceof EvtaTroValidateRequest.ResultError1) {
                            onErrorConsumer7.accept(new StringListError(((EvtaTroValidateRequest.ResultError1) result3).errorList));
                        } else if (result3 instanceof EvtaTroValidateRequest.ResultError2) {
                            onErrorConsumer7.accept(new StringError(((EvtaTroValidateRequest.ResultError2) result3).error));
                        } else if (result3 instanceof EvtaTroValidateRequest.ResultError3) {
                            onErrorConsumer7.accept(new StringListError(((EvtaTroValidateRequest.ResultError3) result3).errorList));
                        } else {
                            if (!(result3 instanceof Throwable)) {
                                throw new IllegalStateException();
                            }
                            onErrorConsumer7.accept(new ApiError());
                        }
                    } else {
                        // A 422 reply is a validation result, not a failure, so the caller sees it
                        // on the response callback and must inspect what toValidation returns.
                        ResponseBody responseBody11 = response8.body;
                        Intrinsics.checkNotNull(responseBody11);
                        String bodyRaw6 = responseBody11.string();
                        callback4.accept(validateRequest.toValidation(JsonKt.Json(Json.Default, JsonOptionsStrictAlt.INSTANCE).decodeFromString(EvtaTroValidateRequest.ResultValidation.ResultValidationSerializer.INSTANCE, bodyRaw6)));
                    }
                } else {
                    ResponseBody responseBody12 = response8.body;
                    Intrinsics.checkNotNull(responseBody12);
                    String bodyRaw7 = responseBody12.string();
                    callback4.accept(validateRequest.toValidation(JsonKt.Json(Json.Default, JsonOptionsStrict.INSTANCE).decodeFromString(EvtaTroValidateRequest.ResultValidation.ResultValidationSerializer.INSTANCE, bodyRaw7)));
                }
                return;
            case 9:
                Callback onResponseConsumer5 = (Callback) this.firstArg;
                WebmoneyValidateRequest webmoneyRequest = (WebmoneyValidateRequest) this.thirdArg;
                Callback onErrorConsumer8 = (Callback) this.secondArg;
                RequestState requestState2 = (RequestState) object;
                Intrinsics.checkNotNullParameter(onResponseConsumer5, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(webmoneyRequest, "this$0");
                Intrinsics.checkNotNullParameter(onErrorConsumer8, "$onErrorConsumer");
                // This kind goes by the reply's class rather than its status: a
                // DefaultRequestState is passed on unchanged to the response callback.
                if (requestState2 instanceof DefaultRequestState) {
                    onResponseConsumer5.accept(requestState2);
                    return;
                } else if (requestState2 instanceof RequestPayload) {
                    WebmoneyValidateErrors webmoneyValidateErrors = new WebmoneyValidateErrors();
                    JsonObject payload = ((RequestPayload) requestState2).payload;
                    // collectStrings is given each of seven payload keys together with the
                    // matching error list; the wmz key feeds wmzNumberErrors.
                    webmoneyRequest.collectStrings("account_id", payload, webmoneyValidateErrors.accountIdErrors);
                    webmoneyRequest.collectStrings("wmz", payload, webmoneyValidateErrors.wmzNumberErrors);
                    webmoneyRequest.collectStrings("amount", payload, webmoneyValidateErrors.amountErrors);
                    webmoneyRequest.collectStrings("details", payload, webmoneyValidateErrors.detailsErrors);
                    webmoneyRequest.collectStrings("protection_code", payload, webmoneyValidateErrors.protectionCodeErrors);
                    webmoneyRequest.collectStrings("protection_days", payload, webmoneyValidateErrors.protectionDaysErrors);
                    webmoneyRequest.collectStrings("urgent", payload, webmoneyValidateErrors.urgentErrors);
                    onResponseConsumer5.accept(webmoneyValidateErrors);
                    return;
                } else {
                    // Any other RequestState type is reported as an ApiError with no detail.
                    onErrorConsumer8.accept(new ApiError());
                    return;
                }
            case 10:
                // Kind 10 delegates in full to PushConfirmation, with the slots passed in owner,
                // response, error order.
                PushConfirmation.callSuperHandler((PushConfirmation) this.thirdArg, (Callback) this.firstArg, (Callback) this.secondArg, (RequestState) object);
                return;
            default:
                // Only kind 11 reaches this branch, since the constructors set 0 to 11 and cases 0
                // to 10 are listed; the reply is cast but not read.
                TransferPrecheckFragment fragment = (TransferPrecheckFragment) this.thirdArg;
                Ref.ObjectRef argument2 = (Ref.ObjectRef) this.firstArg;
                TransferReceiptResponse receipt = (TransferReceiptResponse) this.secondArg;
                RequestState requestState3 = (RequestState) object;
                kotlin.reflect.KProperty[] properties = TransferPrecheckFragment.PROPERTIES;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(argument2, "$argument");
                Intrinsics.checkNotNullParameter(receipt, "$receipt");
                // The Ref must be filled before this callback runs: checkNotNull throws if it is
                // still null, and a value of another type fails the cast below.
                Object t = argument2.element;
                Intrinsics.checkNotNull(t);
                TransferSuccessFragmentArgument successArgument = (TransferSuccessFragmentArgument) t;
                // The receipt's payment ID becomes the transfer ID, and both IDs are written into
                // the argument object before the new state holds it.
                successArgument.setAccountHistoryID(receipt.getAccountHistoryID());
                successArgument.setTransferID(receipt.getPaymentID());
                // pendingState is set at once on the calling thread, before the dismiss result is
                // posted.
                fragment.pendingState = new TransferPrecheckFragment.PrecheckState.Success(successArgument);
                // requireActivity throws if the fragment is not attached to an activity, so the
                // reply must arrive while it still is.
                FragmentManager supportFragmentManager = fragment.requireActivity().getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "requireActivity().supportFragmentManager");
                ProgressFragment.FragmentResult.DismissResult dismissResult = ProgressFragment.FragmentResult.DismissResult.INSTANCE;
                // The result key and the bundle key are both the DismissResult class name, so a
                // listener registered under that name finds the DismissResult stored under the
                // same key.
                String canonicalName = ProgressFragment.FragmentResult.DismissResult.class.getName();
                Bundle bundle = new Bundle();
                bundle.putParcelable(ProgressFragment.FragmentResult.DismissResult.class.getName(), dismissResult);
                // The accounts reply comes on OkHttp's thread; fragment results and their listeners belong to the
                // main thread.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> supportFragmentManager.setFragmentResult(canonicalName, bundle));
                return;
        }
        } catch (IOException e) {
            // string() declares IOException: it leaves accept unchanged, as it does in Kotlin.
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable without a checked-exception declaration: T is inferred as an
     * unchecked type at the call site and the cast is erased at run time, so the original
     * exception propagates unchanged; the RuntimeException return type lets callers write throw
     * sneakyThrow(e) so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
