/*
 * Handles the parsed JSON body of two kinds of HTTP response through one Callback; the constructor
 * used picks the kind: a password sign-in response or an available-transfers response. On status
 * 200, sign-in clears sticky two-factor events from the shared EventBus, stores the returned token
 * through the authorization repository and passes a new ProlongSignInResponse to the success
 * callback. On status 200, transfers collects AvailableTransfer entries through the owner's parse
 * methods, stores them through the transfer repository and passes the RequestState on. Both
 * branches turn any other status into one error for the error callback, trying message_error, then
 * error, then a generic fallback. The RequestState is captured at construction, so its status must
 * already be set when accept runs.
 */
package app.auth.request;

import api.errors.ApiError;
import api.errors.RequestState;
import api.errors.StringError;
import app.callback.Callback;
import org.greenrobot.eventbus.EventBus;
import app.realm.RealmRepository;
import app.services.ServiceLocator;
import app.transfers.AvailableTransfersRequest;
import app.transfers.AvailableTransfersSaveContinuation;
import model.AvailableTransfer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import kotlin.jvm.internal.Intrinsics;
import elrovel.domain.event.EventAuthorization2FactorSMS;
import elrovel.domain.event.EventAuthorization2FactorTOTP;
import elrovel.manager.EventBusManager;

import java.util.ArrayList;

public final class ResponseHandler implements Callback {
    /**
     * Captured at construction; accept reads only its status, and the transfers branch also passes
     * the whole object to the success callback.
     */
    public final RequestState response;
    public final Callback onResponseConsumer;
    public final Callback onErrorConsumer;
    /**
     * Holds a SignInByPasswordRequest or an AvailableTransfersRequest; each constructor pairs one
     * owner type with its kind, and accept casts on that basis.
     */
    public final Object owner;
    // 0: sign-in response, 1: available transfers response
    public final int kind;
    @Override
    public final void accept(Object value) {
        // Kind 0 runs the sign-in branch; every other value, which here means 1 from the second
        // constructor, runs the transfers branch.
        switch (kind) {
            case 0: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                SignInByPasswordRequest owner = (SignInByPasswordRequest) this.owner;
                JsonObject jsonObject = (JsonObject) value;
                // Each check throws when its argument is null, so a null body or a missing
                // callback fails here before any event is removed or anything is stored.
                Intrinsics.checkNotNullParameter(response, "$response");
                Intrinsics.checkNotNullParameter(onResponseConsumer, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // takes the error path.
                if (response.status == 200) {
                    EventBusManager eventBusManager = ServiceLocator.eventBusManager;
                    Intrinsics.checkNotNull(eventBusManager);
                    EventBus eventBusHolder = eventBusManager.eventBus;
                    Intrinsics.checkNotNull(eventBusHolder);
                    // Sticky events are handed to subscribers as they register, so removing both
                    // two-factor events after a successful sign-in keeps a later screen from
                    // picking up an old TOTP or SMS prompt.
                    eventBusHolder.removeStickyEvent(EventAuthorization2FactorTOTP.class);
                    EventBusManager eventBusManager2 = ServiceLocator.eventBusManager;
                    Intrinsics.checkNotNull(eventBusManager2);
                    EventBus eventBusHolder2 = eventBusManager2.eventBus;
                    Intrinsics.checkNotNull(eventBusHolder2);
                    eventBusHolder2.removeStickyEvent(EventAuthorization2FactorSMS.class);
                    // getAsJsonPrimitive yields null when "token" is absent, so a 200 response
                    // without a token throws a NullPointerException here, after the sticky events
                    // are gone but before anything is stored.
                    String token = jsonObject.getAsJsonPrimitive("token").getAsString();
                    RealmRepository entity = ServiceLocator.authorizationDataRepository;
                    Intrinsics.checkNotNull(entity);
                    // The token save is issued before the success callback is called, so a
                    // consumer reacting to success comes after the write request.
                    entity.writeBlocking(new SignInPasswordSaveContinuation(owner, token));
                    ProlongSignInResponse prolongSignInResponse = new ProlongSignInResponse();
                    JsonElement parameters = jsonObject.get("must_pass_two_factor_auth");
                    if (parameters instanceof JsonPrimitive) {
                        JsonPrimitive param = parameters.getAsJsonPrimitive();
                        if (param.isBoolean()) {
                            param.getAsBoolean();
                        }
                    }
                    // The success callback gets a freshly built ProlongSignInResponse; no value
                    // from the JSON is passed to it here.
                    onResponseConsumer.accept(prolongSignInResponse);
                } else {
                    // The error is chosen in priority order: a string message_error, then a string
                    // error, else a generic ApiError. For {"message_error":"Bad
                    // password","error":"x"} the callback gets StringError("Bad password"); for
                    // {"error":5} it gets ApiError, because 5 is not a string.
                    JsonElement messageError = jsonObject.get("message_error");
                    if (messageError instanceof JsonPrimitive) {
                        JsonPrimitive param = messageError.getAsJsonPrimitive();
                        if (param.isString()) {
                            String error = param.getAsString();
                            Intrinsics.checkNotNullExpressionValue(error, "error");
                            onErrorConsumer.accept(new StringError(error));
                            // Returning here ensures the error callback is called exactly once,
                            // with the first usable message.
                            return;
                        }
                    }
                    JsonElement actualError = jsonObject.get("error");
                    if (actualError instanceof JsonPrimitive) {
                        JsonPrimitive param = actualError.getAsJsonPrimitive();
                        if (param.isString()) {
                            String error = param.getAsString();
                            Intrinsics.checkNotNullExpressionValue(error, "error");
                            onErrorConsumer.accept(new StringError(error));
                            return;
                        }
                    }
                    // Reached when neither key holds a string primitive, including when both are
                    // missing, null, objects or arrays.
                    onErrorConsumer.accept(new ApiError());
                }
                return;
            }
            default: {
                RequestState response = this.response;
                AvailableTransfersRequest owner = (AvailableTransfersRequest) this.owner;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject = (JsonObject) value;
                Intrinsics.checkNotNullParameter(response, "$response");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(onResponseConsumer, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
                if (response.status == 200) {
                    // Entries are added in parse order: card load USD then EUR, external card out,
                    // webmoney out, ding_connect, cash pickup, crypto sell from and to, then
                    // crypto buy from and to.
                    ArrayList<AvailableTransfer> list = new ArrayList<>();
                    JsonElement jsonElement = jsonObject.get("epscard_load");
                    // epscard_load is optional: if it is absent or not an object, no card-load
                    // entries are added. If it is an object, both USD and EUR must be present,
                    // since a missing key fails the null check below.
                    if (jsonElement instanceof JsonObject) {
                        JsonObject child = jsonElement.getAsJsonObject();
                        JsonElement jsonElement1 = child.get("USD");
                        Intrinsics.checkNotNullExpressionValue(jsonElement1, "jsonElement1");
                        owner.parseTransfer(list, jsonElement1, "epscard_load_usd");
                        JsonElement jsonElement2 = child.get("EUR");
                        Intrinsics.checkNotNullExpressionValue(jsonElement2, "jsonElement1");
                        owner.parseTransfer(list, jsonElement2, "epscard_load_eur");
                    }
                    // external_card_out, webmoney_out and ding_connect are required: a missing key
                    // throws at its null check, and then nothing is stored and neither callback is
                    // called.
                    JsonElement externalCardOut = jsonObject.get("external_card_out");
                    Intrinsics.checkNotNullExpressionValue(externalCardOut, "jsonElement");
                    owner.parseTransfer(list, externalCardOut, "external_card_out");
                    JsonElement jsonElement3 = jsonObject.get("webmoney_out");
                    Intrinsics.checkNotNullExpressionValue(jsonElement3, "jsonElement");
                    owner.parseTransfer(list, jsonElement3, "webmoney_out");
                    JsonElement jsonElement4 = jsonObject.get("ding_connect");
                    Intrinsics.checkNotNullExpressionValue(jsonElement4, "jsonElement");
                    owner.parseTransfer(list, jsonElement4, "ding_connect");
                    JsonElement jsonElement5 = jsonObject.get("cash_pickup_gcc_out");
                    // cash_pickup_gcc_out is the only top-level key that is parsed just when
                    // present, whatever its JSON type.
                    if (jsonElement5 != null) {
                        owner.parseTransfer(list, jsonElement5, "cash_pickup_gcc_out");
                    }
                    JsonElement jsonElement6 = jsonObject.get("crypto_sell");
                    // crypto_sell and crypto_buy go through parseCryptoTransfer instead of
                    // parseTransfer; like epscard_load they are skipped when not an object, but
                    // need both "from" and "to" when they are.
                    if (jsonElement6 instanceof JsonObject) {
                        JsonObject child = jsonElement6.getAsJsonObject();
                        JsonElement jsonElement7 = child.get("from");
                        Intrinsics.checkNotNullExpressionValue(jsonElement7, "jsonElement1");
                        owner.parseCryptoTransfer(list, jsonElement7, "crypto_sell_from");
                        JsonElement jsonElement8 = child.get("to");
                        Intrinsics.checkNotNullExpressionValue(jsonElement8, "jsonElement1");
                        owner.parseCryptoTransfer(list, jsonElement8, "crypto_sell_to");
                    }
                    JsonElement jsonElement9 = jsonObject.get("crypto_buy");
                    if (jsonElement9 instanceof JsonObject) {
                        JsonObject child = jsonElement9.getAsJsonObject();
                        JsonElement jsonElement10 = child.get("from");
                        Intrinsics.checkNotNullExpressionValue(jsonElement10, "jsonElement1");
                        owner.parseCryptoTransfer(list, jsonElement10, "crypto_buy_from");
                        JsonElement jsonElement11 = child.get("to");
                        Intrinsics.checkNotNullExpressionValue(jsonElement11, "jsonElement1");
                        owner.parseCryptoTransfer(list, jsonElement11, "crypto_buy_to");
                    }
                    RealmRepository repository = ServiceLocator.availableTransferRepository;
                    Intrinsics.checkNotNull(repository);
                    // The list is written even when empty, and the write comes before the success
                    // callback, which gets the original RequestState rather than the list.
                    repository.writeBlocking(new AvailableTransfersSaveContinuation(list, null));
                    onResponseConsumer.accept(response);
                } else {
                    // Same error selection as in the sign-in branch: string message_error first,
                    // then string error, then a generic ApiError.
                    JsonElement messageError = jsonObject.get("message_error");
                    if (messageError instanceof JsonPrimitive) {
                        JsonPrimitive param = messageError.getAsJsonPrimitive();
                        if (param.isString()) {
                            String error = param.getAsString();
                            Intrinsics.checkNotNullExpressionValue(error, "error");
                            onErrorConsumer.accept(new StringError(error));
                            return;
                        }
                    }
                    JsonElement actualError = jsonObject.get("error");
                    if (actualError instanceof JsonPrimitive) {
                        JsonPrimitive param = actualError.getAsJsonPrimitive();
                        if (param.isString()) {
                            String error = param.getAsString();
                            Intrinsics.checkNotNullExpressionValue(error, "error");
                            onErrorConsumer.accept(new StringError(error));
                            return;
                        }
                    }
                    onErrorConsumer.accept(new ApiError());
                }
                return;
            }
        }
    }

    public ResponseHandler(RequestState response, Callback onResponseConsumer, Callback onErrorConsumer, SignInByPasswordRequest owner) {
        this.kind = 0;
        this.response = response;
        this.onResponseConsumer = onResponseConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.owner = owner;
    }

    /**
     * The owner comes second here and the error callback last, unlike the sign-in constructor,
     * which takes the owner last.
     */
    public ResponseHandler(RequestState response, AvailableTransfersRequest owner, Callback onResponseConsumer, Callback callback) {
        this.kind = 1;
        this.response = response;
        this.owner = owner;
        this.onResponseConsumer = onResponseConsumer;
        this.onErrorConsumer = callback;
    }
}
