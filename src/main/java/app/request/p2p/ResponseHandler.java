/*
 * Turns raw network results into app-level values and hands each one to a single stored callback.
 * An integer kind, fixed at construction, decides which conversion accept applies. Error responses
 * become a StringError, a forwarded ApiError or a ChatError. Success responses become a catalog of
 * countries, regions, providers and products, a phone-verification response, a request state after
 * a template save, or a chat Event rebuilt from a step-by-step JSON history. The constructor only
 * records the consumer and kind, so all work happens in accept, which calls the consumer directly
 * once per call unless a cast or a check throws first.
 */
package app.request.p2p;

import app.callback.Callback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import elrovel.data.http.request.userVerification.HttpResponseVerificationPhoneEntity;

import elrovel.dingconnect.DingConnectCountry;
import elrovel.dingconnect.DingConnectProduct;
import elrovel.dingconnect.DingConnectProvider;
import elrovel.dingconnect.DingConnectRegion;

import api.errors.ApiError;
import api.errors.DefaultRequestState;
import api.errors.RequestState;
import api.errors.StringError;

import app.realm.RealmRepository;
import app.services.ServiceLocator;
import app.topup.ding.CatalogData;
import app.verification2.HttpResponseVerificationPhone;

import chat.ChatActionAnswerList;
import chat.ChatActionChat;
import chat.ChatActionDocument;
import chat.ChatActionMessage;
import chat.ChatActionPhoneConfirmation;
import chat.ChatActionVideoVerification;
import chat.ChatEntityAnswer;
import chat.ChatEntityDocument;
import chat.ChatEntityDocumentPage;
import chat.ChatEntityField;
import chat.ChatError;
import chat.ChatOutput;
import chat.ChatOutputDocumentFromUser;
import chat.ChatOutputFilesFromUser;
import chat.ChatOutputMessageFromBot;
import chat.ChatOutputMessageFromUser;
import chat.ChatOutputNone;
import chat.ChatOutputVideoVerification;
import chat.Event;

import templates.SaveTemplatesContinuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A single callback whose kind selects both the expected type of obj and the conversion applied
 * before the consumer is called. Kinds 2, 15 and 19 and every error-JSON kind expect a
 * JsonObject; kind 12 a JsonArray; kind 18 a RequestState; the rest an ApiError. Passing the
 * wrong type throws ClassCastException.
 */
public final class ResponseHandler implements Callback {
    /**
     * Receives the one result of accept. For error kinds this is an error value, for success kinds
     * the converted response, and for kind 18 it is null. The constructor stores it unchanged
     * whatever the kind.
     */
    public final Callback consumer;
    /**
     * Selects the branch of accept and never changes after construction. Values 0 through 21 have
     * their own branch. Every other value, including 22 and negatives, falls to the default
     * branch, which expects an ApiError.
     */
    public final int kind;

    @Override
    public final void accept(Object obj) {
        // Each branch casts obj first, so an argument of the wrong type for the kind throws
        // ClassCastException before the consumer is reached. A null obj survives the cast. The
        // JSON branches then fail on a not-null check or a member lookup, while the ApiError
        // pass-through branches forward the null.
        switch (this.kind) {
            case 0: {
                Callback errorConsumer = this.consumer;
                JsonObject responseJson = (JsonObject) obj;
                // Fails fast when the stored consumer or the incoming JSON is null, before any key
                // lookup is attempted.
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject");
                // message_error takes priority over error: for {"message_error":"Card
                // declined","error":"x"} the consumer gets StringError("Card declined"). A missing
                // key makes get return null, which fails instanceof. A JSON null is a JsonNull,
                // not a JsonPrimitive, so both cases fall through to the next test.
                if ((responseJson.get("message_error") instanceof JsonPrimitive) && responseJson.get("message_error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("message_error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else if ((responseJson.get("error") instanceof JsonPrimitive) && responseJson.get("error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else {
                    // No usable text was found, so a plain ApiError is delivered and the consumer
                    // still receives exactly one error.
                    errorConsumer.accept(new ApiError());
                }
                break;
            }
            // Same message_error-then-error extraction as kind 0, with the same ApiError fallback.
            case 1: {
                Callback errorConsumer = this.consumer;
                JsonObject responseJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject");
                if ((responseJson.get("message_error") instanceof JsonPrimitive) && responseJson.get("message_error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("message_error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else if ((responseJson.get("error") instanceof JsonPrimitive) && responseJson.get("error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else {
                    errorConsumer.accept(new ApiError());
                }
                break;
            }
            // Builds a catalog from four optional arrays and three optional codes. Each part is
            // read independently, so a response carrying only "countries" still yields a catalog
            // with three empty lists and empty codes.
            case 2:
                Callback onResponseConsumer = this.consumer;
                JsonObject jsonObject = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(onResponseConsumer, "$onResponseConsumer");
                // The lists start empty, so a missing or non-array key leaves its list empty
                // rather than null.
                ArrayList<DingConnectCountry> lCountries = new ArrayList<>();
                ArrayList<DingConnectRegion> lRegions = new ArrayList<>();
                ArrayList<DingConnectProvider> lProviders = new ArrayList<>();
                ArrayList<DingConnectProduct> lProducts = new ArrayList<>();
                if (jsonObject.get("countries") instanceof JsonArray) {
                    for (JsonElement element : jsonObject.get("countries").getAsJsonArray()) {
                        // A fresh Gson per element maps each entry onto its catalog type. A JSON
                        // null element deserializes to null and is skipped by the check below. An
                        // element whose shape the type cannot accept makes fromJson throw, which
                        // aborts the whole conversion.
                        DingConnectCountry country = new Gson().fromJson(element, DingConnectCountry.class);
                        if (country != null) {
                            lCountries.add(country);
                        }
                    }
                }
                if (jsonObject.get("regions") instanceof JsonArray) {
                    for (JsonElement element : jsonObject.get("regions").getAsJsonArray()) {
                        DingConnectRegion region = new Gson().fromJson(element, DingConnectRegion.class);
                        if (region != null) {
                            lRegions.add(region);
                        }
                    }
                }
                if (jsonObject.get("providers") instanceof JsonArray) {
                    for (JsonElement element : jsonObject.get("providers").getAsJsonArray()) {
                        DingConnectProvider provider = new Gson().fromJson(element, DingConnectProvider.class);
                        if (provider != null) {
                            lProviders.add(provider);
                        }
                    }
                }
                if (jsonObject.get("products") instanceof JsonArray) {
                    for (JsonElement element : jsonObject.get("products").getAsJsonArray()) {
                        DingConnectProduct product = new Gson().fromJson(element, DingConnectProduct.class);
                        if (product != null) {
                            lProducts.add(product);
                        }
                    }
                }
                // Each code defaults to the empty string, not null, when it is missing or not a
                // string; for example "country_code": 44 yields "".
                String countryCode = (jsonObject.get("country_code") instanceof JsonPrimitive) && ((JsonPrimitive) jsonObject.get("country_code")).getAsJsonPrimitive().isString() ? ((JsonPrimitive) jsonObject.get("country_code")).getAsJsonPrimitive().getAsString() : "";
                Intrinsics.checkNotNullExpressionValue(countryCode, "string");
                String selectedProviderCode = (jsonObject.get("selected_provider_code") instanceof JsonPrimitive) && ((JsonPrimitive) jsonObject.get("selected_provider_code")).getAsJsonPrimitive().isString() ? ((JsonPrimitive) jsonObject.get("selected_provider_code")).getAsJsonPrimitive().getAsString() : "";
                Intrinsics.checkNotNullExpressionValue(selectedProviderCode, "string");
                String selectedRegionCode = (jsonObject.get("selected_region_code") instanceof JsonPrimitive) && ((JsonPrimitive) jsonObject.get("selected_region_code")).getAsJsonPrimitive().isString() ? ((JsonPrimitive) jsonObject.get("selected_region_code")).getAsJsonPrimitive().getAsString() : "";
                Intrinsics.checkNotNullExpressionValue(selectedRegionCode, "string");
                // The arguments pass the region code before the provider code, the reverse of the
                // order in which the two codes are read above.
                onResponseConsumer.accept(new CatalogData(lCountries, lRegions, lProviders, lProducts, countryCode, selectedRegionCode, selectedProviderCode));
                break;
            // Forwards the received ApiError unchanged. Kinds 5, 7, 9, 14 and 16 do exactly the
            // same.
            case 3: {
                Callback errorConsumer = this.consumer;
                ApiError receivedError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                errorConsumer.accept(receivedError);
                break;
            }
            // Same error extraction as kind 0: message_error first, then error, then a plain
            // ApiError.
            case 4: {
                Callback errorConsumer = this.consumer;
                JsonObject responseJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject1");
                if ((responseJson.get("message_error") instanceof JsonPrimitive) && responseJson.get("message_error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("message_error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else if ((responseJson.get("error") instanceof JsonPrimitive) && responseJson.get("error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else {
                    errorConsumer.accept(new ApiError());
                }
                break;
            }
            // Pass-through of the ApiError, as in kind 3.
            case 5: {
                Callback errorConsumer = this.consumer;
                ApiError receivedError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                errorConsumer.accept(receivedError);
                break;
            }
            // Same error extraction as kind 0.
            case 6: {
                Callback errorConsumer = this.consumer;
                JsonObject responseJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject1");
                if ((responseJson.get("message_error") instanceof JsonPrimitive) && responseJson.get("message_error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("message_error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else if ((responseJson.get("error") instanceof JsonPrimitive) && responseJson.get("error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else {
                    errorConsumer.accept(new ApiError());
                }
                break;
            }
            // Pass-through of the ApiError, as in kind 3.
            case 7: {
                Callback errorConsumer = this.consumer;
                ApiError receivedError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                errorConsumer.accept(receivedError);
                break;
            }
            // Same extraction as kind 0, with the consumer and the JSON each checked twice under
            // different names. Once the first pair passes, the repeated checks change nothing.
            case 8:
                Callback onErrorConsumer = this.consumer;
                JsonObject errorJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(errorJson, "jsonObject1");
                Intrinsics.checkNotNullParameter(errorJson, "jsonObject");
                Intrinsics.checkNotNullParameter(onErrorConsumer, "onErrorConsumer");
                if ((errorJson.get("message_error") instanceof JsonPrimitive) && ((JsonPrimitive) errorJson.get("message_error")).getAsJsonPrimitive().isString()) {
                    String messageError = ((JsonPrimitive) errorJson.get("message_error")).getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(messageError, "error");
                    onErrorConsumer.accept(new StringError(messageError));
                } else if ((errorJson.get("error") instanceof JsonPrimitive) && ((JsonPrimitive) errorJson.get("error")).getAsJsonPrimitive().isString()) {
                    String errorValue = ((JsonPrimitive) errorJson.get("error")).getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorValue, "error");
                    onErrorConsumer.accept(new StringError(errorValue));
                } else {
                    onErrorConsumer.accept(new ApiError());
                }
                break;
            // Pass-through of the ApiError, as in kind 3.
            case 9: {
                Callback errorConsumer = this.consumer;
                ApiError receivedError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                errorConsumer.accept(receivedError);
                break;
            }
            // Same extraction as kind 0, again with duplicated not-null checks.
            case 10: {
                Callback errorConsumer = this.consumer;
                JsonObject responseJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject1");
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject");
                Intrinsics.checkNotNullParameter(errorConsumer, "onErrorConsumer");
                if ((responseJson.get("message_error") instanceof JsonPrimitive) && responseJson.get("message_error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("message_error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else if ((responseJson.get("error") instanceof JsonPrimitive) && responseJson.get("error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else {
                    errorConsumer.accept(new ApiError());
                }
                break;
            }
            // Same extraction as kind 0, except that the JSON is checked before the consumer and
            // the consumer is checked only once.
            case 11: {
                Callback errorConsumer = this.consumer;
                JsonObject responseJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(responseJson, "jsonObject");
                Intrinsics.checkNotNullParameter(errorConsumer, "onErrorConsumer");
                if ((responseJson.get("message_error") instanceof JsonPrimitive) && responseJson.get("message_error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("message_error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else if ((responseJson.get("error") instanceof JsonPrimitive) && responseJson.get("error").getAsJsonPrimitive().isString()) {
                    String errorText = responseJson.get("error").getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(errorText, "error");
                    errorConsumer.accept(new StringError(errorText));
                } else {
                    errorConsumer.accept(new ApiError());
                }
                break;
            }
            // Hands the whole template array to the repository, then reports success to the
            // consumer.
            case 12:
                Callback onResponseConsumer2 = this.consumer;
                JsonArray jsonArray = (JsonArray) obj;
                Intrinsics.checkNotNullParameter(onResponseConsumer2, "$onResponseConsumer");
                Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
                // The repository is read from the service locator at call time, so it must be
                // registered before this handler runs. When it is not, checkNotNull throws and the
                // consumer is never called.
                RealmRepository realmRepository = ServiceLocator.transferTemplateRepository;
                Intrinsics.checkNotNull(realmRepository);
                realmRepository.launch(new SaveTemplatesContinuation(jsonArray, null));
                // Success is reported as soon as launch returns. The state carries no result from
                // the save.
                onResponseConsumer2.accept(new DefaultRequestState());
                break;
            // Wraps the ApiError in a ChatError with an empty field map, so chat callers receive a
            // single error type. Kind 17, kind 20 and the default branch do the same.
            case 13:
                Callback onErrorConsumer2 = this.consumer;
                ApiError apiError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(onErrorConsumer2, "$onErrorConsumer");
                onErrorConsumer2.accept(new ChatError(new LinkedHashMap(), apiError));
                break;
            // Pass-through of the ApiError, as in kind 3.
            case 14: {
                Callback errorConsumer = this.consumer;
                ApiError receivedError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                errorConsumer.accept(receivedError);
                break;
            }
            case 15:
                Callback onResponseConsumer3 = this.consumer;
                JsonObject entityJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(onResponseConsumer3, "$onResponseConsumer");
                // Gson maps the whole object onto the entity type. The not-null check below throws
                // only if fromJson returns null, which happens when obj itself was null.
                HttpResponseVerificationPhoneEntity httpResponseVerificationPhoneEntity = new Gson().fromJson(entityJson, HttpResponseVerificationPhoneEntity.class);
                Intrinsics.checkNotNullExpressionValue(httpResponseVerificationPhoneEntity, "entity");
                onResponseConsumer3.accept(new HttpResponseVerificationPhone(httpResponseVerificationPhoneEntity));
                break;
            // Pass-through of the ApiError, as in kind 3.
            case 16: {
                Callback errorConsumer = this.consumer;
                ApiError receivedError = (ApiError) obj;
                Intrinsics.checkNotNullParameter(errorConsumer, "$onErrorConsumer");
                errorConsumer.accept(receivedError);
                break;
            }
            // Same ChatError wrapping with an empty field map as kind 13.
            case 17:
                Callback onErrorConsumer3 = this.consumer;
                ApiError apiError2 = (ApiError) obj;
                Intrinsics.checkNotNullParameter(onErrorConsumer3, "$onErrorConsumer");
                onErrorConsumer3.accept(new ChatError(new LinkedHashMap(), apiError2));
                break;
            // The cast still rejects anything that is not a RequestState, though null passes. The
            // state itself is dropped and the consumer receives null.
            case 18:
                Callback onResponseConsumer4 = this.consumer;
                RequestState requestState = (RequestState) obj;
                Intrinsics.checkNotNullParameter(onResponseConsumer4, "$onResponseConsumer");
                onResponseConsumer4.accept(null);
                break;
            // Rebuilds a chat Event from a history response. completed_steps are replayed into
            // event.outputs in order. current_step then sets event.id, adds further bot messages
            // and decides the pending event.action. notice is copied last. Any exception thrown
            // below aborts the conversion, and the consumer is not called.
            case 19:
                Callback onResponseConsumer5 = this.consumer;
                JsonObject chatJson = (JsonObject) obj;
                Intrinsics.checkNotNullParameter(onResponseConsumer5, "$onResponseConsumer");
                Event event = new Event();
                // A missing or non-array completed_steps simply means no outputs are replayed; the
                // null test is already implied by instanceof.
                if (chatJson.get("completed_steps") != null && (chatJson.get("completed_steps") instanceof JsonArray)) {
                    for (JsonElement stepElement : chatJson.get("completed_steps").getAsJsonArray()) {
                        // Inputs are collected per step, so a field can only be matched to a value
                        // recorded in the same completed step.
                        ArrayList fields = new ArrayList();
                        Objects.requireNonNull(stepElement);
                        // A completed step that is not an object, including a JSON null entry,
                        // throws and aborts the whole event.
                        if (!(stepElement instanceof JsonObject)) {
                            throw new IllegalStateException();
                        }
                        JsonObject completedStep = stepElement.getAsJsonObject();
                        String answerText = null;
                        // Every string input becomes a field keyed by its input name, except
                        // "answer", which is kept apart as the user's reply. Non-string inputs
                        // such as numbers or objects are ignored. For
                        // {"answer":"Yes","city":"Paris"}, answerText is Yes and one field
                        // city=Paris is recorded.
                        if (completedStep.get("inputs") != null && (completedStep.get("inputs") instanceof JsonObject)) {
                            JsonObject inputs = completedStep.get("inputs").getAsJsonObject();
                            Iterator keys = inputs.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = (String) keys.next();
                                JsonElement input = inputs.get(key);
                                Objects.requireNonNull(input);
                                if (input instanceof JsonPrimitive) {
                                    JsonPrimitive jsonPrimitive = inputs.get(key).getAsJsonPrimitive();
                                    if (jsonPrimitive.isString()) {
                                        String inputValue = jsonPrimitive.getAsString();
                                        if (Intrinsics.areEqual(key, "answer")) {
                                            answerText = inputValue;
                                        } else {
                                            Intrinsics.checkNotNullExpressionValue(key, "key");
                                            fields.add(new ChatEntityField(key, null, null, null, inputValue));
                                        }
                                    }
                                }
                            }
                        }
                        // These three values decide the output added after the step is processed.
                        // A title or description produces a document output, and a video
                        // verification step suppresses the files count.
                        boolean isVideoVerification = false;
                        String title = null;
                        String description = null;
                        if (completedStep.get("step") != null && (completedStep.get("step") instanceof JsonObject)) {
                            JsonObject step = completedStep.get("step").getAsJsonObject();
                            // The step's bot messages come first in the replay, in array order.
                            // Non-string entries are skipped.
                            if (step.get("messages") != null && (step.get("messages") instanceof JsonArray)) {
                                for (JsonElement message : step.get("messages").getAsJsonArray()) {
                                    Objects.requireNonNull(message);
                                    if ((message instanceof JsonPrimitive) && ((JsonPrimitive) message).getAsJsonPrimitive().isString()) {
                                        List<ChatOutput> list = event.outputs;
                                        String messageText = message.getAsJsonPrimitive().getAsString();
                                        Intrinsics.checkNotNullExpressionValue(messageText, "jsonPrimitive.asString");
                                        list.add(new ChatOutputMessageFromBot(messageText));
                                    }
                                }
                            }
                            // Only two action types add an output here, and the other four listed
                            // types add nothing. Any other string throws, so an action type not
                            // listed in this switch makes the whole conversion fail. A missing or
                            // non-string action_type is simply skipped.
                            if ((step.get("action_type") instanceof JsonPrimitive) && (step.get("action_type").getAsJsonPrimitive().isString())) {
                                String actionType = step.get("action_type").getAsJsonPrimitive().getAsString();
                                if (actionType != null) {
                                    switch (actionType) {
                                        case "chat":
                                            break;
                                        case "document_upload":
                                            break;
                                        case "fields_input":
                                            break;
                                        case "select_answer":
                                            break;
                                        case "phone_confirmation":
                                            // Adds a ChatOutputNone entry at this position in the
                                            // replay.
                                            event.outputs.add(new ChatOutputNone());
                                            break;
                                        case "video_verification":
                                            // The completed video step is replayed with false. The
                                            // flag set here later skips the files count for this
                                            // step.
                                            event.outputs.add(new ChatOutputVideoVerification(false));
                                            isVideoVerification = true;
                                            break;
                                        default:
                                            throw new IllegalStateException();
                                    }
                                } else {
                                    throw new IllegalStateException();
                                }
                            }
                            // An explicit answer is replayed as the user's message. Through the
                            // condition below, it also replaces the per-field replay.
                            if (answerText != null) {
                                event.outputs.add(new ChatOutputMessageFromUser(answerText));
                            }
                            // Field replay runs only when no answer input was given. Each
                            // string-typed field is paired with the recorded input of the same
                            // name.
                            if (answerText == null && step.get("fields") != null && (step.get("fields") instanceof JsonArray)) {
                                for (JsonElement fieldElement : step.get("fields").getAsJsonArray()) {
                                    Objects.requireNonNull(fieldElement);
                                    if (fieldElement instanceof JsonObject) {
                                        JsonObject field = fieldElement.getAsJsonObject();
                                        // Fields whose type is missing, not a string, or any text
                                        // other than "string" are skipped.
                                        if ((field.get("type") instanceof JsonPrimitive) && (field.get("type").getAsJsonPrimitive().isString()) && Intrinsics.areEqual(field.get("type").getAsJsonPrimitive().getAsString(), "string")) {
                                            JsonElement dataElement = field.get("data");
                                            // A string field with no data key throws here from
                                            // requireNonNull. A data value that is present but not
                                            // an object is skipped.
                                            Objects.requireNonNull(dataElement);
                                            if (dataElement instanceof JsonObject) {
                                                JsonObject data = field.get("data").getAsJsonObject();
                                                String name = (data.get("name") instanceof JsonPrimitive) && (data.get("name").getAsJsonPrimitive().isString()) ? data.get("name").getAsJsonPrimitive().getAsString() : null;
                                                String fieldMessage = (data.get("message") instanceof JsonPrimitive) && (data.get("message").getAsJsonPrimitive().isString()) ? data.get("message").getAsJsonPrimitive().getAsString() : null;
                                                String hint = (data.get("hint") instanceof JsonPrimitive) && (data.get("hint").getAsJsonPrimitive().isString()) ? data.get("hint").getAsJsonPrimitive().getAsString() : null;
                                                // first recorded input whose key matches the field name
                                                ChatEntityField chatEntityField = null;
                                                Iterator fieldIterator = fields.iterator();
                                                while (fieldIterator.hasNext()) {
                                                    Object next = fieldIterator.next();
                                                    // areEqual accepts a null name, but recorded ids
                                                    // come from JSON object keys, so a field without a
                                                    // string name finds no recorded input.
                                                    if (Intrinsics.areEqual(((ChatEntityField) next).id, name)) {
                                                        chatEntityField = (ChatEntityField) next;
                                                        break;
                                                    }
                                                }
                                                // A field with no recorded input is dropped
                                                // entirely, including its message and hint. When it
                                                // matches, the order is field message, then hint,
                                                // then the user's value. For example, message "Your
                                                // city?", hint "As on your ID" and input Paris
                                                // produce two bot outputs followed by one user
                                                // output.
                                                if (chatEntityField != null) {
                                                    if (fieldMessage != null) {
                                                        event.outputs.add(new ChatOutputMessageFromBot(fieldMessage));
                                                    }
                                                    if (hint != null) {
                                                        event.outputs.add(new ChatOutputMessageFromBot(hint));
                                                    }
                                                    if (chatEntityField.value != null) {
                                                        List<ChatOutput> list2 = event.outputs;
                                                        String fieldValue = chatEntityField.value;
                                                        Intrinsics.checkNotNull(fieldValue);
                                                        list2.add(new ChatOutputMessageFromUser(fieldValue));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Only the document's label and description are kept for replay. A
                            // non-string label leaves title null, and description stays null
                            // unless it is present as a string.
                            if (step.get("document") != null && (step.get("document") instanceof JsonObject)) {
                                JsonObject document = step.get("document").getAsJsonObject();
                                title = (document.get("label") instanceof JsonPrimitive) && (document.get("label").getAsJsonPrimitive().isString()) ? document.get("label").getAsJsonPrimitive().getAsString() : null;
                                if ((document.get("description") instanceof JsonPrimitive) && (document.get("description").getAsJsonPrimitive().isString())) {
                                    description = document.get("description").getAsJsonPrimitive().getAsString();
                                }
                            }
                        }
                        // With neither a title nor a description, the step may still show uploaded
                        // files. String entries in files are counted, so ["a.jpg","b.jpg",7]
                        // counts 2. A count of zero adds nothing, and a video verification step
                        // skips the count altogether.
                        if (title == null && description == null) {
                            if (!isVideoVerification) {
                                int filesCount = 0;
                                if (completedStep.get("files") != null && (completedStep.get("files") instanceof JsonArray)) {
                                    Iterator<JsonElement> fileIterator = completedStep.get("files").getAsJsonArray().iterator();
                                    while (fileIterator.hasNext()) {
                                        JsonElement file = fileIterator.next();
                                        if ((file instanceof JsonPrimitive) && (file.getAsJsonPrimitive().isString())) {
                                            filesCount++;
                                        }
                                    }
                                }
                                if (filesCount > 0) {
                                    event.outputs.add(new ChatOutputFilesFromUser(filesCount));
                                }
                            }
                        } else {
                            // A step with a document label or description is replayed as a single
                            // document output with a count of 0, whatever its files array holds.
                            event.outputs.add(new ChatOutputDocumentFromUser(title, description, 0));
                        }
                    }
                }
                // The pending step is read after every replayed output, so its messages appear at
                // the end of event.outputs. Its parts are applied in a fixed order (fields,
                // answers, document, action_type), and each later part can replace event.action.
                if (chatJson.get("current_step") != null && (chatJson.get("current_step") instanceof JsonObject)) {
                    JsonObject current_id = chatJson.get("current_step").getAsJsonObject();
                    // A numeric id is stored in its string form, so 42 becomes "42". Any other
                    // shape leaves event.id untouched.
                    if ((current_id.get("id") instanceof JsonPrimitive) && ((((JsonPrimitive) current_id.get("id")).getAsJsonPrimitive().isString()) || (((JsonPrimitive) current_id.get("id")).getAsJsonPrimitive().isNumber()))) {
                        event.id = ((JsonPrimitive) current_id.get("id")).getAsJsonPrimitive().getAsString();
                    }
                    // Bot messages of the pending step follow the replay. Non-string entries are
                    // skipped, as in completed steps.
                    if (current_id.get("messages") != null && (current_id.get("messages") instanceof JsonArray)) {
                        for (JsonElement message : current_id.get("messages").getAsJsonArray()) {
                            Objects.requireNonNull(message);
                            if ((message instanceof JsonPrimitive) && ((JsonPrimitive) message).getAsJsonPrimitive().isString()) {
                                List<ChatOutput> list3 = event.outputs;
                                String messageText = message.getAsJsonPrimitive().getAsString();
                                Intrinsics.checkNotNullExpressionValue(messageText, "jsonPrimitive.asString");
                                list3.add(new ChatOutputMessageFromBot(messageText));
                            }
                        }
                    }
                    // Each qualifying field overwrites event.action, so with several string fields
                    // only the last one stays pending. A string field with no data key throws from
                    // requireNonNull, and one whose data has no string name throws below.
                    if (current_id.get("fields") != null && (current_id.get("fields") instanceof JsonArray)) {
                        for (JsonElement fieldElement : current_id.get("fields").getAsJsonArray()) {
                            Objects.requireNonNull(fieldElement);
                            if (fieldElement instanceof JsonObject) {
                                JsonObject field2 = fieldElement.getAsJsonObject();
                                if ((field2.get("type") instanceof JsonPrimitive) && (field2.get("type").getAsJsonPrimitive().isString()) && Intrinsics.areEqual(field2.get("type").getAsJsonPrimitive().getAsString(), "string")) {
                                    JsonElement dataElement = field2.get("data");
                                    Objects.requireNonNull(dataElement);
                                    if (dataElement instanceof JsonObject) {
                                        JsonObject data2 = field2.get("data").getAsJsonObject();
                                        String fieldName = (data2.get("name") instanceof JsonPrimitive) && (data2.get("name").getAsJsonPrimitive().isString()) ? data2.get("name").getAsJsonPrimitive().getAsString() : null;
                                        if (fieldName == null) {
                                            throw new IllegalStateException();
                                        }
                                        // Message and hint are optional. The third argument is
                                        // always FALSE, and no value is set for the pending field.
                                        ChatEntityField field3 = new ChatEntityField(fieldName, (data2.get("message") instanceof JsonPrimitive) && (data2.get("message").getAsJsonPrimitive().isString()) ? data2.get("message").getAsJsonPrimitive().getAsString() : null, Boolean.FALSE, (data2.get("hint") instanceof JsonPrimitive) && (data2.get("hint").getAsJsonPrimitive().isString()) ? data2.get("hint").getAsJsonPrimitive().getAsString() : null, null);
                                        event.action = new ChatActionMessage(field3);
                                    }
                                }
                            }
                        }
                    }
                    // An answers array replaces any action set by the fields, even when it is
                    // empty; an empty array leaves an empty answer list as the action. Non-object
                    // entries are skipped.
                    if (current_id.get("answers") != null && (current_id.get("answers") instanceof JsonArray)) {
                        JsonArray answers = current_id.get("answers").getAsJsonArray();
                        ArrayList<ChatEntityAnswer> lAnswers = new ArrayList<>();
                        for (JsonElement answerElement : answers) {
                            Objects.requireNonNull(answerElement);
                            if (answerElement instanceof JsonObject) {
                                JsonObject answer = answerElement.getAsJsonObject();
                                // Each object answer needs an id given as a string or a number,
                                // otherwise the conversion throws. A numeric id such as 3 is kept
                                // as "3".
                                String answerId = (answer.get("id") instanceof JsonPrimitive) && ((((JsonPrimitive) answer.get("id")).getAsJsonPrimitive().isString()) || (((JsonPrimitive) answer.get("id")).getAsJsonPrimitive().isNumber())) ? ((JsonPrimitive) answer.get("id")).getAsJsonPrimitive().getAsString() : null;
                                if (answerId == null) {
                                    throw new IllegalStateException();
                                }
                                // The label is optional and may also be numeric; a missing or
                                // non-primitive label is passed as null.
                                String answerLabel = (answer.get("label") instanceof JsonPrimitive) && ((((JsonPrimitive) answer.get("label")).getAsJsonPrimitive().isString()) || (((JsonPrimitive) answer.get("label")).getAsJsonPrimitive().isNumber())) ? ((JsonPrimitive) answer.get("label")).getAsJsonPrimitive().getAsString() : null;
                                ChatEntityAnswer chatEntityAnswer = new ChatEntityAnswer(answerId, answerLabel);
                                lAnswers.add(chatEntityAnswer);
                            }
                        }
                        event.action = new ChatActionAnswerList(lAnswers);
                    }
                    if (current_id.get("document") != null && (current_id.get("document") instanceof JsonObject)) {
                        JsonObject document2 = current_id.get("document").getAsJsonObject();
                        // Mime types and pages are gathered before it is decided whether the
                        // document becomes the action. They are discarded when a field or an
                        // answer list is already pending.
                        ArrayList<String> mimeTypes = new ArrayList<>();
                        ArrayList<ChatEntityDocumentPage> pages = new ArrayList<>();
                        String label = (document2.get("label") instanceof JsonPrimitive) && (document2.get("label").getAsJsonPrimitive().isString()) ? document2.get("label").getAsJsonPrimitive().getAsString() : null;
                        String description2 = (document2.get("description") instanceof JsonPrimitive) && (document2.get("description").getAsJsonPrimitive().isString()) ? document2.get("description").getAsJsonPrimitive().getAsString() : null;
                        if (document2.get("valid_mime_types") != null && (document2.get("valid_mime_types") instanceof JsonArray)) {
                            for (JsonElement mimeTypeElement : document2.get("valid_mime_types").getAsJsonArray()) {
                                Objects.requireNonNull(mimeTypeElement);
                                // Any primitive is accepted here, not only strings, so a number or
                                // boolean is stored in its string form.
                                if (mimeTypeElement instanceof JsonPrimitive) {
                                    String mimeType = mimeTypeElement.getAsJsonPrimitive().getAsString();
                                    Intrinsics.checkNotNullExpressionValue(mimeType, "mimeType");
                                    mimeTypes.add(mimeType);
                                }
                            }
                        }
                        if (document2.get("pages") != null && (document2.get("pages") instanceof JsonArray)) {
                            JsonArray documentArray = document2.get("pages").getAsJsonArray();
                            for (JsonElement page : documentArray) {
                                // Page label and multiple flag are both optional. multiple is kept
                                // only when it is a JSON boolean and is null otherwise.
                                if (page != null && (page instanceof JsonObject)) {
                                    JsonObject pageEntity = page.getAsJsonObject();
                                    pages.add(new ChatEntityDocumentPage((pageEntity.get("label") instanceof JsonPrimitive) && (pageEntity.get("label").getAsJsonPrimitive().isString()) ? pageEntity.get("label").getAsJsonPrimitive().getAsString() : null, (pageEntity.get("multiple") instanceof JsonPrimitive) && (pageEntity.get("multiple").getAsJsonPrimitive().isBoolean()) ? pageEntity.get("multiple").getAsJsonPrimitive().getAsBoolean() : null));
                                }
                            }
                        }
                        // The document becomes the action only when nothing else is pending. A
                        // pending field is turned into a chat action carrying that same field, and
                        // the document details are dropped. A pending answer list is left as it
                        // is.
                        if (event.action == null) {
                            ChatEntityDocument document3 = new ChatEntityDocument(label, description2, mimeTypes, pages);
                            event.action = new ChatActionDocument(document3);
                        } else if (event.action instanceof ChatActionMessage) {
                            ChatEntityField field4 = ((ChatActionMessage) event.action).field;
                            event.action = new ChatActionChat(field4);
                        }
                    }
                    // action_type is applied last and has the final say. phone_confirmation and
                    // video_verification replace any earlier action. chat upgrades a pending field
                    // to a chat action. The remaining listed types keep the action as built, and
                    // an unlisted type throws.
                    if (current_id.get("action_type") instanceof JsonPrimitive) {
                        if (current_id.get("action_type").getAsJsonPrimitive().isString()) {
                            String actionType = current_id.get("action_type").getAsJsonPrimitive().getAsString();
                            if (actionType != null) {
                                switch (actionType) {
                                    case "chat":
                                        if (event.action instanceof ChatActionMessage) {
                                            ChatEntityField field5 = ((ChatActionMessage) event.action).field;
                                            event.action = new ChatActionChat(field5);
                                            break;
                                        } else {
                                            break;
                                        }
                                    case "document_upload":
                                        break;
                                    case "fields_input":
                                        break;
                                    case "select_answer":
                                        break;
                                    case "phone_confirmation":
                                        event.action = new ChatActionPhoneConfirmation();
                                        break;
                                    case "video_verification":
                                        event.action = new ChatActionVideoVerification();
                                        break;
                                    default:
                                        throw new IllegalStateException();
                                }
                            } else {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }
                // notice is read from the top level of the response, not from current_step, and
                // only when it is a string.
                if (chatJson.get("notice") instanceof JsonPrimitive) {
                    if (((JsonPrimitive) chatJson.get("notice")).getAsJsonPrimitive().isString()) {
                        event.notice = ((JsonPrimitive) chatJson.get("notice")).getAsJsonPrimitive().getAsString();
                    }
                }
                // The event is delivered only after the whole response has been read, so the
                // consumer never sees a partly built event.
                onResponseConsumer5.accept(event);
                break;
            case 20:
                deliverErrorResult(obj);
                break;
            case 21:
                parseErrors(obj);
                break;
            default:
                deliverFallbackErrorResult(obj);
                break;
        }
    }

    /**
     * Default branch, used for kind 22 and any kind outside 0 to 21. It expects an ApiError and
     * wraps it in a ChatError with an empty field map, as kinds 13 and 17 do.
     */
    private final void deliverFallbackErrorResult(Object obj) {
        Callback onErrorConsumer = this.consumer;
        ApiError apiError = (ApiError) obj;
        Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
        onErrorConsumer.accept(new ChatError(new LinkedHashMap(), apiError));
    }

    /**
     * Kind 20 applies the same wrapping as the default branch, building the empty field map in a
     * named local first.
     */
    private final void deliverErrorResult(Object obj) {
        Callback onErrorConsumer = this.consumer;
        ApiError apiError = (ApiError) obj;
        Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
        LinkedHashMap errors = new LinkedHashMap();
        onErrorConsumer.accept(new ChatError(errors, apiError));
    }

    /**
     * Kind 21 turns a field-error response into a ChatError keyed by field name. When no field
     * message can be extracted, it falls back to a generic ApiError.
     */
    private final void parseErrors(Object obj) {
        Callback onErrorConsumer = this.consumer;
        JsonObject jsonObject = (JsonObject) obj;
        Intrinsics.checkNotNullParameter(onErrorConsumer, "$onErrorConsumer");
        Map errors = new LinkedHashMap();
        JsonElement errorsElement = jsonObject.get("errors");
        if (errorsElement != null && (errorsElement instanceof JsonObject)) {
            JsonObject errorsJson = errorsElement.getAsJsonObject();
            // Keys keep their JSON order because the result map is a LinkedHashMap.
            Iterator keys = errorsJson.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                ArrayList list = new ArrayList<>();
                JsonElement errorValue = errorsJson.get(key);
                Objects.requireNonNull(errorValue);
                // A value may be an array of messages or a single message, and each becomes a list
                // of strings. Non-string array items are skipped. Any other value shape, such as a
                // number or an object, yields an empty list.
                if (errorValue instanceof JsonArray) {
                    for (JsonElement item : errorValue.getAsJsonArray()) {
                        if ((item instanceof JsonPrimitive) && ((JsonPrimitive) item).getAsJsonPrimitive().isString()) {
                            String itemText = item.getAsJsonPrimitive().getAsString();
                            Intrinsics.checkNotNullExpressionValue(itemText, "string");
                            list.add(itemText);
                        }
                    }
                } else if ((errorValue instanceof JsonPrimitive) && ((JsonPrimitive) errorValue).getAsJsonPrimitive().isString()) {
                    String valueText = errorValue.getAsJsonPrimitive().getAsString();
                    Intrinsics.checkNotNullExpressionValue(valueText, "string");
                    list.add(valueText);
                }
                // Keys with no usable text are left out. For {"errors":{"phone":["too
                // short"],"name":"required","age":5}}, the map holds phone with [too short] and
                // name with [required], and age is dropped.
                if (!list.isEmpty()) {
                    Intrinsics.checkNotNullExpressionValue(key, "key");
                    errors.put(key, list);
                }
            }
        }
        // With field messages, the ChatError carries no ApiError. With none, including a missing
        // or non-object errors key, it carries an empty map and a new ApiError, so exactly one of
        // the two is populated.
        if (!errors.isEmpty()) {
            onErrorConsumer.accept(new ChatError(errors, null));
        } else {
            onErrorConsumer.accept(new ChatError(new LinkedHashMap(), new ApiError()));
        }
    }

    /**
     * Stores both arguments. Every branch of the switch assigns the same consumer, so any int is
     * accepted and the kind only takes effect later in accept.
     */
    public ResponseHandler(Callback onResponseConsumer, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.consumer = onResponseConsumer;
                break;
            case 2:
                this.consumer = onResponseConsumer;
                break;
            case 3:
                this.consumer = onResponseConsumer;
                break;
            case 4:
                this.consumer = onResponseConsumer;
                break;
            case 5:
                this.consumer = onResponseConsumer;
                break;
            case 6:
                this.consumer = onResponseConsumer;
                break;
            case 7:
                this.consumer = onResponseConsumer;
                break;
            case 8:
                this.consumer = onResponseConsumer;
                break;
            case 9:
                this.consumer = onResponseConsumer;
                break;
            case 10:
                this.consumer = onResponseConsumer;
                break;
            case 11:
                this.consumer = onResponseConsumer;
                break;
            case 12:
                this.consumer = onResponseConsumer;
                break;
            case 13:
                this.consumer = onResponseConsumer;
                break;
            case 14:
                this.consumer = onResponseConsumer;
                break;
            case 15:
                this.consumer = onResponseConsumer;
                break;
            case 16:
                this.consumer = onResponseConsumer;
                break;
            case 17:
                this.consumer = onResponseConsumer;
                break;
            case 18:
                this.consumer = onResponseConsumer;
                break;
            case 19:
                this.consumer = onResponseConsumer;
                break;
            case 20:
                this.consumer = onResponseConsumer;
                break;
            case 21:
                this.consumer = onResponseConsumer;
                break;
            case 22:
                this.consumer = onResponseConsumer;
                break;
            default:
                this.consumer = onResponseConsumer;
                break;
        }
    }
}
