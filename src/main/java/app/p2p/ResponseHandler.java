/*
 * Routes one finished request, given as a RequestState, to one of two callbacks, with the branch
 * picked by the kind fixed at construction. Most kinds read the body as text once and pass it to
 * an api.errors.ResponseHandler built with a kind-specific inner consumer, so parsing for those
 * kinds happens in helper classes. Several kinds pass a 200 response straight to primaryConsumer
 * and parse only error bodies. Kinds 6 to 13 and 22 decode JSON in this class with
 * kotlinx.serialization, trying up to four payload shapes in a fixed order; a body that fits none
 * of them becomes ApiError. Kind 6 also writes a provider map into the repository held by
 * ServiceLocator before success is reported.
 */
package app.p2p;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import elrovel.data.repository.SyroLioPaymentProviderRepository;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.callback.Callback;

import app.account.list.ResponseBodyHandler;
import app.account.list.ResultResponseHandler;
import app.syrolio.JsonSettings;
import app.syrolio.SyroLioCountries;
import app.details.DetailsJson;
import accounts.AccountHistoryDetailsRequest;
import app.details.ErrorListJson;
import app.details.ErrorMessageJson;
import app.details.ErrorWithMessagesJson;
import app.fee.GccRemitNewRequest;
import app.fee.JsonConfigTolerant;
import app.fee.JsonConfigLenient;
import app.fee.SyroLioRequest;
import app.fee.JsonConfigRelaxed;
import app.fee.FeeQuoteError2Json;
import app.fee.FeeQuoteError3Json;
import app.fee.FeeQuoteErrorJson;
import app.fee.GccRemitFeeRequest;
import app.fee.FeeQuoteSuccessJson;
import app.handlers.DispatchConsumer;
import app.payout.NetUtilKtKt;
import app.payout.Receipt;
import app.remittance.api.JsonSettingsOne;
import app.remittance.api.EvtaTroRequest;
import app.remittance.api.JsonSettingsTwo;
import app.remittance.api.JsonSettingsThree;
import app.remittance.api.SyroLioCreateRequest;
import app.remittance.api.JsonSettingsFour;
import app.remittance.contact.JsonOptionsA;
import app.remittance.contact.EvtaTroViaContactRequest;
import app.remittance.contact.JsonOptionsB;
import app.remittance.contact.JsonOptionsC;
import app.remittance.contact.ContactQuoteError2Json;
import app.remittance.contact.ContactQuoteError3Json;
import app.remittance.contact.ContactQuoteErrorJson;
import app.remittance.api.EvtaTroFeeRequest;
import app.remittance.contact.ContactQuoteSuccessJson;
import app.serializers.PaymentMethodSerializer;
import app.services.ServiceLocator;
import app.transfer.provider.RemitProvider;
import app.verification2.VerificationResponses;

import api.errors.ApiError;
import api.errors.ErrorReporter;
import api.errors.RequestState;
import api.errors.StringError;
import api.errors.StringListError;
import api.errors.SwitchResponseHandler;

import data.error.ErrorList;
import data.error.ErrorMessage;
import data.error.ErrorWithMessages;

import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.modules.SerializersModule;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.TypeReference;
import kotlin.reflect.KClass;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;

/**
 * Dispatches an HTTP response to the success or error consumer, depending on the kind of request.
 */
public final class ResponseHandler implements Callback {
    /**
     * Selects the branch taken by accept. Values 0 to 28 each have their own case. Any other
     * value, negative ones included, takes the default branch, so an unexpected kind never throws
     * here.
     */
    public final int kind;
    /**
     * Receives the success value in most kinds, but not in all of them. In kinds 0, 17, 25, 28 and
     * the default branch, a missing or unreadable body is routed to this consumer, either directly
     * or through a wrapper. In kind 28 it is also passed to ResultResponseHandler in the second
     * consumer position.
     */
    public final Callback primaryConsumer;
    /**
     * Takes the error outcomes in most kinds. In kinds 0, 17 and the default branch on a 200
     * status, it is only wrapped into the inner handler and passed along. Which role it plays
     * therefore depends on kind.
     */
    public final Callback secondaryConsumer;

    /**
     * Every branch casts the argument to RequestState, so any other object fails with
     * ClassCastException. Each branch returns on its own, so str is only ever set by the branch
     * that runs.
     */
    @Override
    public final void accept(Object obj) {
        // Holds the body text. It stays null when reading the body throws IOException, and each
        // branch sends that case down the same error path as a missing body.
        String str = null;
        // Every case ends in return, so no case falls into the next. Every branch also casts the
        // argument before it touches the status.
        switch (this.kind) {
        case 0: {
            RequestState response = (RequestState) obj;
            // Both status paths make primaryConsumer the first argument of
            // api.errors.ResponseHandler. On 200 the inner SwitchResponseHandler wraps
            // secondaryConsumer with 18, and the handler gets 1 as its last argument. On any other
            // status the inner handler wraps primaryConsumer with 19, and the handler gets 2.
            if (response.status == 200) {
                SwitchResponseHandler arrayHandler = new SwitchResponseHandler(this.secondaryConsumer, 18);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.primaryConsumer, arrayHandler, 1);
                // A null body is never handed to the handler. ApiError goes to primaryConsumer at
                // once, and the helpers built above are left unused for this call.
                if (response.body == null) {
                    this.primaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // An IOException from string() is only printed and not passed on. str then
                        // stays null, and the check below turns that into ApiError for
                        // primaryConsumer.
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.primaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.primaryConsumer, 19);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.primaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.primaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.primaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        // A 200 response goes to primaryConsumer unchanged, with no body read. Only non-200 bodies
        // are parsed: secondaryConsumer is both the handler's first argument and the consumer
        // wrapped by SwitchResponseHandler with 20. A missing or unreadable body sends ApiError to
        // secondaryConsumer.
        case 1: {
            RequestState response = (RequestState) obj;
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.secondaryConsumer, 20);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        // Identical to kind 1 except that the inner SwitchResponseHandler is built with 21.
        case 2: {
            RequestState response = (RequestState) obj;
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.secondaryConsumer, 21);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        // No status check is made. Every body, 200 or not, goes to api.errors.ResponseHandler. Its
        // first argument is the SwitchResponseHandler built with 22 around secondaryConsumer. Its
        // second is a ResponseBodyHandler that holds the response itself and primaryConsumer,
        // built with 3. A missing or unreadable body goes through the same wrapper instead of
        // reaching secondaryConsumer directly.
        case 3: {
            RequestState response = (RequestState) obj;
            ResponseBodyHandler arrayHandler = new ResponseBodyHandler(response, this.primaryConsumer, 3);
            SwitchResponseHandler errorHandler = new SwitchResponseHandler(this.secondaryConsumer, 22);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, arrayHandler, 2);
            if (response.body == null) {
                errorHandler.accept(new ApiError());
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    errorHandler.accept(new ApiError());
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        // Same flow as kind 3, with ResponseBodyHandler built with 4 and the error wrapper built
        // with 24.
        case 4: {
            RequestState response = (RequestState) obj;
            ResponseBodyHandler arrayHandler = new ResponseBodyHandler(response, this.primaryConsumer, 4);
            SwitchResponseHandler errorHandler = new SwitchResponseHandler(this.secondaryConsumer, 24);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, arrayHandler, 2);
            if (response.body == null) {
                errorHandler.accept(new ApiError());
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    errorHandler.accept(new ApiError());
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        // Same flow as kind 3, with ResponseBodyHandler built with 5 and the error wrapper built
        // with 25.
        case 5: {
            RequestState response = (RequestState) obj;
            ResponseBodyHandler arrayHandler = new ResponseBodyHandler(response, this.primaryConsumer, 5);
            SwitchResponseHandler errorHandler = new SwitchResponseHandler(this.secondaryConsumer, 25);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, arrayHandler, 2);
            if (response.body == null) {
                errorHandler.accept(new ApiError());
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    errorHandler.accept(new ApiError());
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 6: {
            RequestState response = (RequestState) obj;
            // Only a 200 body is decoded in this class. Any other status goes to
            // api.errors.ResponseHandler with a SwitchResponseHandler built with 26. There,
            // secondaryConsumer is both the first argument and the wrapped consumer.
            if (response.status == 200) {
                Object result;
                try {
                    // A null body makes requireNonNull throw NullPointerException. The catch below
                    // records it and turns it into ApiError, so a bodyless 200 still reaches
                    // secondaryConsumer and the repository is not touched.
                    Objects.requireNonNull(response.body);
                    str = response.body.string();
                    // A new Json instance is built from the default configuration, adjusted by
                    // JsonSettings, on every call. Its serializers module is needed below to look
                    // up a serializer for the Map<String, String> type.
                    Json json = JsonKt.Json(Json.Default, JsonSettings.INSTANCE);
                    SerializersModule module = json.getSerializersModule();
                    // Builds the type Map<String, String> for the body's serializer.
                    KClass keyClass = Reflection.getOrCreateKotlinClass(String.class);
                    List<KTypeProjection> keyArguments = Collections.emptyList();
                    TypeReference keyType = new TypeReference(keyClass, keyArguments, false);
                    KVariance variance;
                    KTypeProjection keyProjection = new KTypeProjection(variance = KVariance.INVARIANT, keyType);
                    KClass valueClass = Reflection.getOrCreateKotlinClass(String.class);
                    List<KTypeProjection> valueArguments = Collections.emptyList();
                    TypeReference valueType = new TypeReference(valueClass, valueArguments, false);
                    KTypeProjection valueProjection = new KTypeProjection(variance, valueType);
                    KClass mapClass = Reflection.getOrCreateKotlinClass(Map.class);
                    List mapArguments = Arrays.asList(new KTypeProjection[]{keyProjection, valueProjection});
                    // decodeFromString throws when the text does not decode as an object of string
                    // values under these settings. That failure is caught like the others, and
                    // nothing is written to the repository.
                    Map map = (Map) json.decodeFromString(SerializersKt.serializer(module, new TypeReference(mapClass, mapArguments, false)), str);
                    // The repository must already be set on ServiceLocator. If it is null,
                    // requireNonNull throws inside the try, and the outcome is a recorded
                    // exception and ApiError. setProviders is then never reached, so no partial
                    // map is stored.
                    SyroLioPaymentProviderRepository repository = ServiceLocator.syroLioPaymentProviderRepository;
                    Objects.requireNonNull(repository);
                    // LinkedHashMap keeps entries in the iteration order of the decoded map, so
                    // the repository sees keys in that order.
                    Map providers = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        Object key = entry.getKey();
                        String value = (String) entry.getValue();
                        RemitProvider provider;
                        // Four exact, case-sensitive strings map to RemitProvider constants. Any
                        // other value is stored as null under its key rather than dropped. For
                        // example, a value of "GCC" in upper case matches no case and puts null in
                        // the map. A null value would make the switch throw NullPointerException,
                        // which ends as ApiError.
                        switch (value) {
                            case "intel_express":
                                provider = RemitProvider.IntelExpress;
                                break;
                            case "gcc":
                                provider = RemitProvider.GCCRemit;
                                break;
                            case "contact":
                                provider = RemitProvider.Contact;
                                break;
                            case "privat_bank":
                                provider = RemitProvider.PrivatBank;
                                break;
                            default:
                                provider = null;
                                break;
                        }
                        providers.put(key, provider);
                    }
                    // The whole map is handed over at once, after every entry has been converted.
                    // This runs before the result object is created, so the repository already
                    // holds the new providers when either consumer is called.
                    repository.setProviders(providers);
                    result = new SyroLioCountries.Response();
                } catch (Throwable e) {
                    // Every failure in the block lands here and is recorded with Crashlytics
                    // before being replaced by ApiError: a read error, a decode error or a null
                    // check. The exception object itself is not passed to any consumer.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    result = new ApiError();
                }
                // SyroLioCountries.Response reaches primaryConsumer only if it is an RequestState. Any result that is
                // neither RequestState nor ApiError throws IllegalStateException.
                if (result instanceof RequestState) {
                    this.primaryConsumer.accept(result);
                } else {
                    if (!(result instanceof ApiError)) {
                        throw new IllegalStateException();
                    }
                    this.secondaryConsumer.accept(result);
                }
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.secondaryConsumer, 26);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 7: {
            RequestState response = (RequestState) obj;
            // A 200 response goes to primaryConsumer unchanged. Error bodies are decoded against
            // three EvtaTroRequest error shapes, each with its own Json settings.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                // The same text is used for all three attempts, and the first shape that decodes
                // wins. A body that would fit both the first and a later shape is therefore always
                // treated as ResultError1.
                str = BodyReader.readString(response.body);
                Object result = str;
                try {
                    // If ResultError1 throws, ResultError2 is tried, then ResultError3. When all
                    // three fail, only the last exception is kept as result. The earlier
                    // exceptions are discarded without being logged.
                    result = JsonKt.Json(Json.Default, JsonSettingsOne.INSTANCE).decodeFromString(EvtaTroRequest.ResultError1.Companion.serializer(), str);
                } catch (Throwable e1) {
                    try {
                        result = JsonKt.Json(Json.Default, JsonSettingsTwo.INSTANCE).decodeFromString(EvtaTroRequest.ResultError2.Companion.serializer(), str);
                    } catch (Throwable e2) {
                        try {
                            result = JsonKt.Json(Json.Default, JsonSettingsThree.INSTANCE).decodeFromString(EvtaTroRequest.ResultError3.Companion.serializer(), str);
                        } catch (Throwable e3) {
                            result = e3;
                        }
                    }
                }
                if (result instanceof EvtaTroRequest.ResultError1) {
                    EvtaTroRequest.ResultError1 detailed = (EvtaTroRequest.ResultError1) result;
                    List<String> list = detailed.getErrorList();
                    // Falls back to the single error when every message is empty.
                    boolean allEmpty = true;
                    // For a non-empty list, the loop stops at the first message with at least one
                    // character. An empty list skips the loop and leaves allEmpty true, so it also
                    // falls back to the single error.
                    if (!(list instanceof Collection) || !list.isEmpty()) {
                        Iterator<String> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().length() != 0) {
                                allEmpty = false;
                                break;
                            }
                        }
                    }
                    // Example: ["", ""] is scanned in full, no text is found, and
                    // StringError(getError()) is sent. ["", "limit"] stops at the second entry and
                    // sends StringListError with the whole list, including the empty first entry.
                    if (allEmpty) {
                        this.secondaryConsumer.accept(new StringError(detailed.getError()));
                    } else {
                        this.secondaryConsumer.accept(new StringListError(detailed.getErrorList()));
                    }
                } else if (result instanceof EvtaTroRequest.ResultError2) {
                    // ResultError2 carries one message and becomes StringError. ResultError3
                    // carries a list and becomes StringListError with no empty-message check,
                    // unlike ResultError1 above.
                    this.secondaryConsumer.accept(new StringError(((EvtaTroRequest.ResultError2) result).getError()));
                } else if (result instanceof EvtaTroRequest.ResultError3) {
                    this.secondaryConsumer.accept(new StringListError(((EvtaTroRequest.ResultError3) result).getErrorList()));
                } else if (result instanceof Throwable) {
                    // A body that fits no shape, such as an empty string or an HTML error page,
                    // reaches secondaryConsumer as a plain ApiError without its text.
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    throw new IllegalStateException();
                }
            }
            return;
        }

        case 8: {
            RequestState response = (RequestState) obj;
            // Same structure as kind 7, but for SyroLioRequest. ResultError1 always becomes
            // StringListError, without the empty-message fallback that kind 7 applies.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                str = BodyReader.readString(response.body);
                Object result = str;
                try {
                    result = JsonKt.Json(Json.Default, JsonConfigLenient.INSTANCE).decodeFromString(SyroLioRequest.ResultError1.Companion.serializer(), str);
                } catch (Throwable e1) {
                    try {
                        result = JsonKt.Json(Json.Default, JsonConfigRelaxed.INSTANCE).decodeFromString(SyroLioRequest.ResultError2.Companion.serializer(), str);
                    } catch (Throwable e2) {
                        try {
                            // The third attempt uses app.fee.JsonSettings, written out in full
                            // because the imported JsonSettings is app.syrolio.JsonSettings, the
                            // one kind 6 uses.
                            result = JsonKt.Json(Json.Default, app.fee.JsonSettings.INSTANCE).decodeFromString(SyroLioRequest.ResultError3.Companion.serializer(), str);
                        } catch (Throwable e3) {
                            result = e3;
                        }
                    }
                }
                if (result instanceof SyroLioRequest.ResultError1) {
                    this.secondaryConsumer.accept(new StringListError(((SyroLioRequest.ResultError1) result).getErrorList()));
                } else if (result instanceof SyroLioRequest.ResultError2) {
                    this.secondaryConsumer.accept(new StringError(((SyroLioRequest.ResultError2) result).getError()));
                } else if (result instanceof SyroLioRequest.ResultError3) {
                    this.secondaryConsumer.accept(new StringListError(((SyroLioRequest.ResultError3) result).getErrorList()));
                } else if (result instanceof Throwable) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    throw new IllegalStateException();
                }
            }
            return;
        }

        case 9: {
            RequestState response = (RequestState) obj;
            // Status is never checked in this kind. The body is tried as a success quote first and
            // then as three error shapes. A non-200 body that fits the success shape is therefore
            // reported as success, and a 200 body that fits only an error shape goes to
            // secondaryConsumer.
            str = BodyReader.readString(response.body);
            Object result;
            try {
                // Four decodes are chained, each with its own Json settings, and the first that
                // does not throw decides the result.
                result = JsonKt.Json(Json.Default, FeeQuoteSuccessJson.INSTANCE).decodeFromString(GccRemitFeeRequest.ResultSuccess.Companion.serializer(), str);
            } catch (Throwable e1) {
                try {
                    result = JsonKt.Json(Json.Default, FeeQuoteErrorJson.INSTANCE).decodeFromString(GccRemitFeeRequest.ResultError.Companion.serializer(), str);
                } catch (Throwable e2) {
                    try {
                        result = JsonKt.Json(Json.Default, FeeQuoteError2Json.INSTANCE).decodeFromString(GccRemitFeeRequest.ResultError2.Companion.serializer(), str);
                    } catch (Throwable e3) {
                        // If no shape parses, the last exception becomes the result and is passed
                        // on as ApiError.
                        try {
                            result = JsonKt.Json(Json.Default, FeeQuoteError3Json.INSTANCE).decodeFromString(GccRemitFeeRequest.ResultError3.Companion.serializer(), str);
                        } catch (Throwable e4) {
                            result = e4;
                        }
                    }
                }
            }
            if (result instanceof GccRemitFeeRequest.ResultSuccess) {
                GccRemitFeeRequest.ResultSuccess success = (GccRemitFeeRequest.ResultSuccess) result;
                // The nested amount, fee and total objects are flattened into eight arguments, in
                // this order: value and currency of amountFrom, then of amountTo, then of fee,
                // then of total.
                this.primaryConsumer.accept(new GccRemitFeeRequest.ResponseSuccess(success.getAmountFrom().getValue(), success.getAmountFrom().getCurrency(), success.getAmountTo().getValue(), success.getAmountTo().getCurrency(), success.getFee().getValue(), success.getFee().getCurrency(), success.getTotal().getValue(), success.getTotal().getCurrency()));
            } else if (result instanceof GccRemitFeeRequest.ResultError && ((GccRemitFeeRequest.ResultError) result).getErrorMessages().isEmpty()) {
                this.secondaryConsumer.accept(new ApiError());
            } else if (result instanceof GccRemitFeeRequest.ResultError) {
                // Only the first message is kept.
                this.secondaryConsumer.accept(new GccRemitFeeRequest.ResponseError(((GccRemitFeeRequest.ResultError) result).getErrorMessages().get(0)));
            } else if (result instanceof GccRemitFeeRequest.ResultError2) {
                // ResultError2 supplies its errorDescription and ResultError3 its error. Both end
                // as the same ResponseError type, so the caller cannot tell which shape arrived.
                this.secondaryConsumer.accept(new GccRemitFeeRequest.ResponseError(((GccRemitFeeRequest.ResultError2) result).getErrorDescription()));
            } else if (result instanceof GccRemitFeeRequest.ResultError3) {
                this.secondaryConsumer.accept(new GccRemitFeeRequest.ResponseError(((GccRemitFeeRequest.ResultError3) result).getError()));
            } else if (result instanceof Throwable) {
                this.secondaryConsumer.accept(new ApiError());
            } else {
                throw new IllegalStateException();
            }
            return;
        }

        case 10: {
            RequestState response = (RequestState) obj;
            // Only a 200 body is decoded, into GccRemitNewRequest.ResultSuccess, and wrapped in
            // ResponseSuccess. Any other status goes to api.errors.ResponseHandler with a
            // SwitchResponseHandler built with 27 around secondaryConsumer.
            if (response.status == 200) {
                Object result;
                try {
                    // A null body throws here, and a read or decode failure throws below. In each
                    // case the exception is recorded with Crashlytics and ApiError goes to
                    // secondaryConsumer.
                    Objects.requireNonNull(response.body);
                    String text = response.body.string();
                    GccRemitNewRequest.ResultSuccess currencies = JsonKt.Json(Json.Default, JsonConfigTolerant.INSTANCE).decodeFromString(GccRemitNewRequest.ResultSuccess.Companion.serializer(), text);
                    result = new GccRemitNewRequest.ResponseSuccess(currencies);
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    result = new ApiError();
                }
                // GccRemitNewRequest.ResponseSuccess reaches primaryConsumer only if it is an RequestState;
                // any other non-ApiError result throws IllegalStateException.
                if (result instanceof RequestState) {
                    this.primaryConsumer.accept(result);
                } else {
                    if (!(result instanceof ApiError)) {
                        throw new IllegalStateException();
                    }
                    this.secondaryConsumer.accept(result);
                }
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.secondaryConsumer, 27);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 11: {
            RequestState response = (RequestState) obj;
            // Same structure as kind 8, for EvtaTroViaContactRequest, using JsonOptionsA,
            // JsonOptionsB and JsonOptionsC in that order. ResultError1 and ResultError3 both
            // become StringListError, and ResultError2 becomes StringError.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                str = BodyReader.readString(response.body);
                Object result = str;
                try {
                    result = JsonKt.Json(Json.Default, JsonOptionsA.INSTANCE).decodeFromString(EvtaTroViaContactRequest.ResultError1.Companion.serializer(), str);
                } catch (Throwable e1) {
                    try {
                        result = JsonKt.Json(Json.Default, JsonOptionsB.INSTANCE).decodeFromString(EvtaTroViaContactRequest.ResultError2.Companion.serializer(), str);
                    } catch (Throwable e2) {
                        try {
                            result = JsonKt.Json(Json.Default, JsonOptionsC.INSTANCE).decodeFromString(EvtaTroViaContactRequest.ResultError3.Companion.serializer(), str);
                        } catch (Throwable e3) {
                            result = e3;
                        }
                    }
                }
                if (result instanceof EvtaTroViaContactRequest.ResultError1) {
                    this.secondaryConsumer.accept(new StringListError(((EvtaTroViaContactRequest.ResultError1) result).getErrorList()));
                } else if (result instanceof EvtaTroViaContactRequest.ResultError2) {
                    this.secondaryConsumer.accept(new StringError(((EvtaTroViaContactRequest.ResultError2) result).getError()));
                } else if (result instanceof EvtaTroViaContactRequest.ResultError3) {
                    this.secondaryConsumer.accept(new StringListError(((EvtaTroViaContactRequest.ResultError3) result).getErrorList()));
                } else if (result instanceof Throwable) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    throw new IllegalStateException();
                }
            }
            return;
        }

        case 12: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 9, for EvtaTroFeeRequest. Status is ignored and the success shape
            // is tried first. ResponseSuccess gets a ninth argument, the rate, after the eight
            // flattened amounts.
            str = BodyReader.readString(response.body);
            Object result;
            try {
                result = JsonKt.Json(Json.Default, ContactQuoteSuccessJson.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultSuccess.Companion.serializer(), str);
            } catch (Throwable e1) {
                try {
                    result = JsonKt.Json(Json.Default, ContactQuoteErrorJson.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultError.Companion.serializer(), str);
                } catch (Throwable e2) {
                    try {
                        result = JsonKt.Json(Json.Default, ContactQuoteError2Json.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultError2.Companion.serializer(), str);
                    } catch (Throwable e3) {
                        try {
                            result = JsonKt.Json(Json.Default, ContactQuoteError3Json.INSTANCE).decodeFromString(EvtaTroFeeRequest.ResultError3.Companion.serializer(), str);
                        } catch (Throwable e4) {
                            result = e4;
                        }
                    }
                }
            }
            if (result instanceof EvtaTroFeeRequest.ResultSuccess) {
                EvtaTroFeeRequest.ResultSuccess success = (EvtaTroFeeRequest.ResultSuccess) result;
                this.primaryConsumer.accept(new EvtaTroFeeRequest.ResponseSuccess(success.getAmountFrom().getValue(), success.getAmountFrom().getCurrency(), success.getAmountTo().getValue(), success.getAmountTo().getCurrency(), success.getFee().getValue(), success.getFee().getCurrency(), success.getTotal().getValue(), success.getTotal().getCurrency(), success.getRate()));
            } else if (result instanceof EvtaTroFeeRequest.ResultError && ((EvtaTroFeeRequest.ResultError) result).getErrorDescription().isEmpty()) {
                this.secondaryConsumer.accept(new ApiError());
            } else if (result instanceof EvtaTroFeeRequest.ResultError) {
                // Only the first message is kept.
                this.secondaryConsumer.accept(new EvtaTroFeeRequest.ResponseError(((EvtaTroFeeRequest.ResultError) result).getErrorDescription().get(0)));
            } else if (result instanceof EvtaTroFeeRequest.ResultError2) {
                this.secondaryConsumer.accept(new EvtaTroFeeRequest.ResponseError(((EvtaTroFeeRequest.ResultError2) result).getErrorDescription()));
            } else if (result instanceof EvtaTroFeeRequest.ResultError3) {
                this.secondaryConsumer.accept(new EvtaTroFeeRequest.ResponseError(((EvtaTroFeeRequest.ResultError3) result).getError()));
            } else if (result instanceof Throwable) {
                this.secondaryConsumer.accept(new ApiError());
            } else {
                throw new IllegalStateException();
            }
            return;
        }

        case 13: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 10, using SyroLioCreateRequest and JsonSettingsFour. Non-200
            // responses use a SwitchResponseHandler built with 28.
            if (response.status == 200) {
                Object result;
                try {
                    Objects.requireNonNull(response.body);
                    String text = response.body.string();
                    SyroLioCreateRequest.ResultSuccess currencies = JsonKt.Json(Json.Default, JsonSettingsFour.INSTANCE).decodeFromString(SyroLioCreateRequest.ResultSuccess.Companion.serializer(), text);
                    result = new SyroLioCreateRequest.ResponseSuccess(currencies);
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    result = new ApiError();
                }
                // SyroLioCreateRequest.ResponseSuccess reaches primaryConsumer only if it is an
                // RequestState; any other non-ApiError result throws IllegalStateException.
                if (result instanceof RequestState) {
                    this.primaryConsumer.accept(result);
                } else {
                    if (!(result instanceof ApiError)) {
                        throw new IllegalStateException();
                    }
                    this.secondaryConsumer.accept(result);
                }
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.secondaryConsumer, 28);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 14: {
            RequestState response = (RequestState) obj;
            // A 200 response passes through. Any other status goes to api.errors.ResponseHandler
            // with secondaryConsumer as its first argument and inside a SwitchResponseHandler
            // built with 29. A missing body sends ApiError to secondaryConsumer.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                SwitchResponseHandler objectHandler = new SwitchResponseHandler(this.secondaryConsumer, 29);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 15: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 14, except that the inner consumer is a DispatchConsumer built
            // with 0.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                DispatchConsumer objectHandler = new DispatchConsumer(this.secondaryConsumer, 0);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 16: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 14, except that the inner consumer is a DispatchConsumer built
            // with 1.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                DispatchConsumer objectHandler = new DispatchConsumer(this.secondaryConsumer, 1);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    this.secondaryConsumer.accept(new ApiError());
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        this.secondaryConsumer.accept(new ApiError());
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 17: {
            RequestState response = (RequestState) obj;
            // On 200 the consumers trade places. The DispatchConsumer built with 3 around
            // primaryConsumer is the handler's first argument, and the one built with 2 around
            // secondaryConsumer is its second. A missing or unreadable 200 body goes to
            // ErrorNotifier with the primary wrapper.
            if (response.status == 200) {
                DispatchConsumer objectHandler = new DispatchConsumer(this.secondaryConsumer, 2);
                DispatchConsumer errorHandler = new DispatchConsumer(this.primaryConsumer, 3);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, objectHandler, 2);
                if (response.body == null) {
                    ErrorNotifier.notifyError(errorHandler);
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        ErrorNotifier.notifyError(errorHandler);
                    } else {
                        responseHandler.accept(str);
                    }
                }
            } else {
                // On any other status, primaryConsumer is the first argument and is wrapped by
                // DispatchConsumer built with 4. Body problems go to ErrorReporter with
                // primaryConsumer itself rather than a wrapper.
                DispatchConsumer objectHandler = new DispatchConsumer(this.primaryConsumer, 4);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.primaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    ErrorReporter.reportError(this.primaryConsumer);
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        ErrorReporter.reportError(this.primaryConsumer);
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 18: {
            RequestState response = (RequestState) obj;
            // Status is not checked. The body always goes to api.errors.ResponseHandler with 1 as
            // its last argument. The second argument is a ResultResponseHandler built with 15 that
            // holds the response and both consumers. The first is a DispatchConsumer built with 5
            // around secondaryConsumer, which also receives ApiError directly when the body is
            // missing or unreadable.
            ResultResponseHandler arrayHandler = new ResultResponseHandler(response, this.primaryConsumer, this.secondaryConsumer, 15);
            DispatchConsumer errorHandler = new DispatchConsumer(this.secondaryConsumer, 5);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, arrayHandler, 1);
            if (response.body == null) {
                errorHandler.accept(new ApiError());
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    errorHandler.accept(new ApiError());
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 19: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 18, with ResultResponseHandler built with 16 and DispatchConsumer
            // built with 7. A missing or unreadable body goes through ErrorNotifier instead of an
            // ApiError built here.
            ResultResponseHandler arrayHandler = new ResultResponseHandler(response, this.primaryConsumer, this.secondaryConsumer, 16);
            DispatchConsumer errorHandler = new DispatchConsumer(this.secondaryConsumer, 7);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, arrayHandler, 1);
            if (response.body == null) {
                ErrorNotifier.notifyError(errorHandler);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorNotifier.notifyError(errorHandler);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 20: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 19, with ResultResponseHandler built with 17 and DispatchConsumer
            // built with 9.
            ResultResponseHandler arrayHandler = new ResultResponseHandler(response, this.primaryConsumer, this.secondaryConsumer, 17);
            DispatchConsumer errorHandler = new DispatchConsumer(this.secondaryConsumer, 9);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, arrayHandler, 1);
            if (response.body == null) {
                ErrorNotifier.notifyError(errorHandler);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorNotifier.notifyError(errorHandler);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 21: {
            RequestState response = (RequestState) obj;
            // A 200 response passes through. Other statuses are parsed with a DispatchConsumer
            // built with 11. A missing or unreadable body is handed to ErrorReporter with
            // secondaryConsumer instead of an ApiError built here.
            if (response.status == 200) {
                this.primaryConsumer.accept(response);
            } else {
                DispatchConsumer objectHandler = new DispatchConsumer(this.secondaryConsumer, 11);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
                if (response.body == null) {
                    ErrorReporter.reportError(this.secondaryConsumer);
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        ErrorReporter.reportError(this.secondaryConsumer);
                    } else {
                        responseHandler.accept(str);
                    }
                }
            }
            return;
        }

        case 22: {
            RequestState response = (RequestState) obj;
            // The body is read once, before the status check, so both paths decode the same text
            // and neither reads response.body again.
            str = BodyReader.readString(response.body);
            if (response.status == 200) {
                Object result;
                try {
                    // On 200 the text is decoded with PaymentMethodSerializer. A decode failure is
                    // recorded with Crashlytics and becomes ApiError.
                    result = JsonKt.Json(Json.Default, DetailsJson.INSTANCE).decodeFromString(PaymentMethodSerializer.INSTANCE, str);
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    result = new ApiError();
                }
                if (result instanceof Receipt) {
                    // Only a Receipt is accepted as success. It is converted to a transaction
                    // model and wrapped in DetailsArgs, so primaryConsumer receives DetailsArgs
                    // rather than the Receipt.
                    AccountHistoryDetailsRequest.DetailsArgs dataArg = new AccountHistoryDetailsRequest.DetailsArgs(NetUtilKtKt.toTransactionModel((Receipt) result));
                    this.primaryConsumer.accept(dataArg);
                } else if (result instanceof ApiError) {
                    this.secondaryConsumer.accept(result);
                } else {
                    // A decoded value of any type other than Receipt goes through ErrorReporter.
                    // The ApiError from a failed decode is passed to secondaryConsumer as it is.
                    ErrorReporter.reportError(this.secondaryConsumer);
                }
            } else {
                Object result;
                try {
                    // Error bodies are tried as ErrorWithMessages, then ErrorList, then
                    // ErrorMessage. Only when all three fail is the last exception recorded with
                    // Crashlytics. The two earlier failures are not recorded.
                    result = JsonKt.Json(Json.Default, ErrorWithMessagesJson.INSTANCE).decodeFromString(ErrorWithMessages.Companion.serializer(), str);
                } catch (Throwable e1) {
                    try {
                        result = JsonKt.Json(Json.Default, ErrorListJson.INSTANCE).decodeFromString(ErrorList.Companion.serializer(), str);
                    } catch (Throwable e2) {
                        try {
                            result = JsonKt.Json(Json.Default, ErrorMessageJson.INSTANCE).decodeFromString(ErrorMessage.Companion.serializer(), str);
                        } catch (Throwable e3) {
                            result = e3;
                            FirebaseCrashlytics.getInstance().recordException(e3);
                        }
                    }
                }
                // The two list shapes become StringListError and the single message becomes
                // StringError. The chain above always leaves one of these three types or a
                // Throwable, so every case here sends something.
                if (result instanceof ErrorWithMessages) {
                    this.secondaryConsumer.accept(new StringListError(((ErrorWithMessages) result).getMessage()));
                } else if (result instanceof ErrorList) {
                    this.secondaryConsumer.accept(new StringListError(((ErrorList) result).getMessage()));
                } else if (result instanceof ErrorMessage) {
                    this.secondaryConsumer.accept(new StringError(((ErrorMessage) result).getMessage()));
                } else if (result instanceof Throwable) {
                    ErrorReporter.reportError(this.secondaryConsumer);
                }
            }
            return;
        }

        case 23: {
            RequestState response = (RequestState) obj;
            // Status is not checked. The body goes to api.errors.ResponseHandler with
            // secondaryConsumer first and a ResultResponseHandler built with 18 second, which
            // holds the response and both consumers. A missing or unreadable body goes to
            // ErrorReporter with secondaryConsumer.
            ResultResponseHandler objectHandler = new ResultResponseHandler(response, this.primaryConsumer, this.secondaryConsumer, 18);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
            if (response.body == null) {
                ErrorReporter.reportError(this.secondaryConsumer);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorReporter.reportError(this.secondaryConsumer);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 24: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 23, with the ResultResponseHandler built with 19.
            ResultResponseHandler objectHandler = new ResultResponseHandler(response, this.primaryConsumer, this.secondaryConsumer, 19);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
            if (response.body == null) {
                ErrorReporter.reportError(this.secondaryConsumer);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorReporter.reportError(this.secondaryConsumer);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 25: {
            RequestState response = (RequestState) obj;
            // Status is not checked. The handler gets 1 as its last argument, primaryConsumer
            // first, and a DispatchConsumer built with 12 around secondaryConsumer second. Body
            // problems go to ErrorReporter with primaryConsumer.
            DispatchConsumer arrayHandler = new DispatchConsumer(this.secondaryConsumer, 12);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.primaryConsumer, arrayHandler, 1);
            if (response.body == null) {
                ErrorReporter.reportError(this.primaryConsumer);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorReporter.reportError(this.primaryConsumer);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 26: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 23, with the ResultResponseHandler built with 20.
            ResultResponseHandler objectHandler = new ResultResponseHandler(response, this.primaryConsumer, this.secondaryConsumer, 20);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.secondaryConsumer, objectHandler, 2);
            if (response.body == null) {
                ErrorReporter.reportError(this.secondaryConsumer);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorReporter.reportError(this.secondaryConsumer);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        case 27: {
            RequestState response = (RequestState) obj;
            // All status and body handling is left to VerificationResponses.handleResponse, which
            // receives the response and both consumers unchanged.
            VerificationResponses.handleResponse(response, this.primaryConsumer, this.secondaryConsumer);
            return;
        }

        case 28: {
            RequestState response = (RequestState) obj;
            // Same flow as kind 23, but with the consumers swapped. ResultResponseHandler, built
            // with 21, receives secondaryConsumer before primaryConsumer. primaryConsumer is the
            // handler's first argument and the target of ErrorReporter.
            ResultResponseHandler objectHandler = new ResultResponseHandler(response, this.secondaryConsumer, this.primaryConsumer, 21);
            api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(this.primaryConsumer, objectHandler, 2);
            if (response.body == null) {
                ErrorReporter.reportError(this.primaryConsumer);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    str = response.body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (str == null) {
                    ErrorReporter.reportError(this.primaryConsumer);
                } else {
                    responseHandler.accept(str);
                }
            }
            return;
        }

        default: {
            RequestState response = (RequestState) obj;
            // This branch runs for any kind outside 0 to 28. On 200 it follows kind 17, using
            // DispatchConsumer built with 15 around secondaryConsumer and built with 16 around
            // primaryConsumer.
            if (response.status == 200) {
                DispatchConsumer objectHandler = new DispatchConsumer(this.secondaryConsumer, 15);
                DispatchConsumer errorHandler = new DispatchConsumer(this.primaryConsumer, 16);
                api.errors.ResponseHandler responseHandler = new api.errors.ResponseHandler(errorHandler, objectHandler, 2);
                if (response.body == null) {
                    ErrorNotifier.notifyError(errorHandler);
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        str = response.body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (str == null) {
                        ErrorNotifier.notifyError(errorHandler);
                    } else {
                        responseHandler.accept(str);
                    }
                }
            } else {
                // A non-200 response is never read or parsed here. It goes straight to
                // ErrorReporter with primaryConsumer, so any error details in the body are not
                // used.
                ErrorReporter.reportError(this.primaryConsumer);
            }
            return;
        }
        }
    }

    /**
     * The arguments come in the order primary, secondary, kind, while the fields are declared kind
     * first. No argument is checked: an unknown kind simply selects the default branch of accept,
     * and a null consumer only fails when a branch calls it.
     */
    public ResponseHandler(Callback primaryConsumer, Callback secondaryConsumer, int kind) {
        this.kind = kind;
        this.primaryConsumer = primaryConsumer;
        this.secondaryConsumer = secondaryConsumer;
    }
}
