/*
 * Turns a parsed server reply into an outcome on one of two callbacks, choosing the handling by
 * the integer requestType fixed at construction. Each instance holds the request's RequestState,
 * whose status and raw body it reads, plus a success consumer and an error consumer. On status 200
 * most branches decode the body into domain objects, may store them through repositories reached
 * via ServiceLocator or schedule background work, and then pass a result to the success consumer.
 * On other statuses a branch either pulls a message out of the parsed body or hands the raw body
 * text to further handlers that report into the error consumer. Type 21 and every type without its
 * own case go to the two private helpers instead of inline code.
 */
package app.account.list;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;

import com.google.gson.Gson;

import elrovel.data.http.serialization.JsonDeserializerOfCard;
import elrovel.data.http.serialization.JsonDeserializerOfCardInDelivery;
import elrovel.data.http.serialization.JsonDeserializerOfTicket;
import elrovel.data.http.serialization.JsonDeserializerOfWallet;
import elrovel.data.repository.CardOrderRepository;
import elrovel.data.worker.AppFeaturesHttpRequestWorker;
import elrovel.data.worker.FirebaseTokenHttpRequestWorker;
import elrovel.manager.WorkManager;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import app.verification2.HttpResponseVerificationPhoneChange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.work.ExistingWorkPolicy;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;

import app.dispatch2.MessageSendCoroutine;
import app.dispatch2.TicketByIdCoroutine;
import app.dispatch2.TicketCreateCoroutine;
import app.dispatch2.TicketTask;

import okhttp3.ResponseBody;

import api.errors.ApiError;
import api.errors.DefaultRequestState;
import api.errors.ErrorReporter;
import api.errors.JsonFieldValidator;
import api.errors.JsonStringHandler;
import api.errors.RequestState;
import api.errors.StringError;
import api.errors.SuccessReporter;
import api.errors.SwitchResponseHandler;

import app.callback.Callback;

import task.ParallelTask;

import app.services.ServiceLocator;

import app.realm.RealmRepository;

import currencylist.CurrencyListSaveLambda;

import app.countries.CountryList;

import app.topup.ding.FeeListResult;
import app.topup.ding.ProductListResult;
import app.topup.ding.ProviderListResult;

import account.CardAccount;
import account.WalletAccount;

import model.cardorder.CardOrder;

import elrovel.dingconnect.DingConnectProduct;
import elrovel.dingconnect.DingConnectProvider;
import elrovel.dingconnect.DingConnectRegion;

import model.realm.Post;

import twofactor.TwoFactorActiveMethodHandler;

/**
 * Handles a parsed server response; requestType selects the request the response belongs to.
 */
public final class ResponseHandler implements Callback {
    /**
     * Picks the branch in accept. Values 0 to 21 have their own case, and any other value,
     * negative ones included, goes to handleDefaultResponse. It is set once in the constructor
     * with no range check.
     */
    public final int requestType;

    /**
     * Receives StringError, ApiError or whatever the helper reporters send. Several branches also
     * pass it into nested body-text handlers, so those handlers report into the same consumer.
     */
    public final Callback onErrorConsumer;

    /**
     * Receives the success value, whose type depends on the branch: the RequestState itself, a
     * fresh DefaultRequestState, or a wrapper such as CountryList, FeeListResult or TicketTask.
     */
    public final Callback onResponseConsumer;

    /**
     * Provides status, which is compared with exactly 200, and body, the raw ResponseBody. Cases
     * 9, 15, 16 and 17 read body as text on their error paths.
     */
    public final RequestState response;

    /**
     * Handles requestType 21. Unlike the inline branches, it tolerates a null body: on 200 it
     * reports a phone change whose value is null, and on failure it reports the default error. On
     * failure it prefers the first entry of errors.phone, then message_error, then error. Example:
     * {"errors":{"phone":["taken"]}} with status 422 reports StringError("taken").
     */
    private final void parsePhoneResponse(Object data) {
        RequestState response = this.response;
        Callback onResponseConsumer = this.onResponseConsumer;
        Callback onErrorConsumer = this.onErrorConsumer;
        JsonObject jsonObject = (JsonObject) data;
        String string = null;
        JsonPrimitive jsonPrimitive;
        if (response.status == 200) {
            // getAsJsonPrimitive casts the member, so a "phone" that is an object, an array or
            // JSON null throws ClassCastException. Only an absent key leaves string null, and the
            // success value then carries null.
            if (jsonObject != null && (jsonPrimitive = jsonObject.getAsJsonPrimitive("phone")) != null) {
                // A numeric phone is returned as its text, so {"phone":15551234} reports
                // "15551234".
                string = jsonPrimitive.getAsString();
            }
            onResponseConsumer.accept(new HttpResponseVerificationPhoneChange(
                    string
            ));
        } else {
            JsonObject errors;
            JsonArray jsonArray;
            JsonElement jsonElement;
            // The chain stops at a missing member. A present "errors" that is not an object, or a
            // "phone" that is not an array, throws ClassCastException. An empty "phone" array
            // throws IndexOutOfBoundsException from get(0). Only the first entry is used and later
            // ones are ignored.
            if (jsonObject != null && (errors = jsonObject.getAsJsonObject("errors")) != null && (jsonArray = errors.getAsJsonArray("phone")) != null && (jsonElement = jsonArray.get(0)) != null) {
                string = jsonElement.getAsString();
            }
            // The 200 branch is the only other place that assigns string, so here a non-null value
            // can only come from errors.phone.
            if (string != null) {
                onErrorConsumer.accept(
                        new StringError(
                                string
                        )
                );
            } else if (jsonObject == null) {
                // A null body has nothing to search, so the generic error goes through
                // ErrorReporter.reportDefault, the same fallback used at the end of this helper.
                ErrorReporter.reportDefault(onErrorConsumer);
            } else {
                JsonElement messageElement = jsonObject.get(
                        "message_error"
                );
                // instanceof is false for a missing key and also for JsonNull, so
                // {"message_error":null} falls through to the "error" key just like an absent one.
                if (messageElement instanceof JsonPrimitive) {
                    jsonPrimitive = messageElement.getAsJsonPrimitive();
                    // Numbers and booleans are primitives too, but isString rejects them. For
                    // example, {"message_error":500} moves on to "error".
                    if (jsonPrimitive.isString()) {
                        String error = jsonPrimitive.getAsString();
                        onErrorConsumer.accept(
                                new StringError(
                                        error
                                )
                        );
                        // Returning here stops the later lookups, so only one error is reported.
                        return;
                    }
                }
                JsonElement jsonElement1 = jsonObject.get(
                        "error"
                );
                if (jsonElement1 instanceof JsonPrimitive) {
                    jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                    if (jsonPrimitive.isString()) {
                        String error = jsonPrimitive.getAsString();
                        onErrorConsumer.accept(
                                new StringError(
                                        error
                                )
                        );
                        return;
                    }
                }
                // Reached when neither key holds a string, for example
                // {"message_error":false,"error":{}}.
                ErrorReporter.reportDefault(onErrorConsumer);
            }
        }
    }

    /**
     * Handles every requestType below 0 or above 21. On 200 success is reported through
     * SuccessReporter without reading the body. On failure, the message_error element comes from
     * JsonFieldValidator.validateAndGet, which receives the body, the error consumer, their
     * parameter names and the key. The "error" lookup and the fallback that follow work like the
     * phone helper.
     */
    private final void handleDefaultResponse(Object data) {
        RequestState response = this.response;
        Callback onResponseConsumer = this.onResponseConsumer;
        Callback onErrorConsumer = this.onErrorConsumer;
        JsonObject jsonObject = (JsonObject) data;
        if (response.status == 200) {
            SuccessReporter.reportSuccess(onResponseConsumer);
        } else {
            JsonPrimitive jsonPrimitive;
            // The returned element is used only if it is a string primitive. Any other result,
            // null included, continues to the "error" key.
            JsonElement messageElement = JsonFieldValidator.validateAndGet(
                    jsonObject,
                    "jsonObject",
                    onErrorConsumer,
                    "onErrorConsumer",
                    "message_error"
            );
            if (messageElement instanceof JsonPrimitive) {
                jsonPrimitive = messageElement.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    String error = jsonPrimitive.getAsString();
                    onErrorConsumer.accept(
                            new StringError(
                                    error
                            )
                    );
                    return;
                }
            }
            // This line dereferences jsonObject directly. If the body is null and validateAndGet
            // returned normally, it throws NullPointerException.
            JsonElement jsonElement1 = jsonObject.get(
                    "error"
            );
            if (jsonElement1 instanceof JsonPrimitive) {
                jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                if (jsonPrimitive.isString()) {
                    String error = jsonPrimitive.getAsString();
                    onErrorConsumer.accept(
                            new StringError(
                                    error
                            )
                    );
                    return;
                }
            }
            // This helper falls back to ErrorReporter.reportDefault, while the inline branches of
            // accept construct an ApiError themselves.
            ErrorReporter.reportDefault(onErrorConsumer);
        }
    }

    /**
     * Dispatches on requestType. The data argument is the parsed body, and its expected type
     * depends on the branch. Cases 8, 9, 15, 16 and 17 cast it to JsonArray, and every other case
     * casts it to JsonObject, so a body of the other shape throws ClassCastException at the cast.
     * Only status 200 counts as success, so any other status, including other 2xx codes, takes the
     * error path. Most error paths report the first string found in "message_error", then in
     * "error", and otherwise an ApiError. Each ends with a return, so at most one error reaches
     * the consumer.
     */
    @Override
    public final void accept(Object data) {
        // Each case copies the fields into locals and casts data on its own. The cast comes before
        // the status test, so a body of the wrong shape throws even for error statuses. A null
        // data passes any cast, and what happens next depends on the branch.
        switch (this.requestType) {
            // Handles the account list. On 200 the "accounts" array is split into card accounts
            // and plain wallets, and both lists are stored in one write to accountRepository. Two
            // AccountListSyncCallback tasks, indexed 0 and 1, then run through a ParallelTask.
            // This case passes no result to a consumer directly.
            case 0: {
                RequestState response = this.response;
                Callback onErrorConsumer = this.onResponseConsumer;
                Callback onResponseConsumer = this.onErrorConsumer;
                JsonObject jsonObject2 = (JsonObject) data;
                if (response.status == 200) {
                    List<CardAccount> cards = new ArrayList<CardAccount>();
                    List<WalletAccount> accounts = new ArrayList<WalletAccount>();
                    // getAsJsonArray casts, so an "accounts" member that is not an array, JSON
                    // null included, throws ClassCastException. Only a missing key gives null.
                    // Both lists then stay empty and are still written, which stores an empty
                    // account list.
                    JsonArray jsonArray = jsonObject2
                            .getAsJsonArray("accounts");
                    if (jsonArray != null) {
                        for (JsonElement jsonElement : jsonArray) {
                            // A fresh Gson with the wallet deserializer is built for each element.
                            // Every element is first decoded as a WalletAccount, whether or not it
                            // turns out to carry a card.
                            GsonBuilder walletBuilder = new GsonBuilder();
                            walletBuilder.registerTypeAdapter(WalletAccount.class, new JsonDeserializerOfWallet());
                            Gson gson1 = walletBuilder.create();
                            WalletAccount walletAccount = gson1.fromJson(jsonElement, WalletAccount.class);
                            // An element whose "epscard" is an object becomes a card linked to its
                            // wallet, and continue keeps that wallet out of the wallet list.
                            // Example: elements A, B with an epscard object, and C give cards [B's
                            // card] and accounts [A, C].
                            if (jsonElement instanceof JsonObject) {
                                JsonElement jsonObject3 = jsonElement
                                        .getAsJsonObject()
                                        .get("epscard");
                                if (jsonObject3 instanceof JsonObject) {
                                    GsonBuilder cardBuilder = new GsonBuilder();
                                    cardBuilder.registerTypeAdapter(CardAccount.class, new JsonDeserializerOfCard());
                                    Gson gson2 = cardBuilder.create();
                                    CardAccount cardAccount = gson2.fromJson(jsonObject3, CardAccount.class);
                                    if (cardAccount != null) {
                                        // If an element has a card but its wallet decoded to null,
                                        // this throws NullPointerException. That aborts the whole
                                        // list before anything is written.
                                        Objects.requireNonNull(walletAccount);
                                        cardAccount
                                                .setWallet(walletAccount);
                                        cards.add(cardAccount);
                                        // Skipping the rest of the loop body means a card-holding
                                        // wallet is reachable only through its card and takes no
                                        // sort slot.
                                        continue;
                                    }
                                }
                            }
                            // sortOrder is the wallet's position among plain wallets only. In the
                            // example above A gets 0 and C gets 1, not 2. Null wallets are dropped
                            // and take no slot.
                            if (walletAccount != null) {
                                walletAccount
                                        .setSortOrder(accounts.size());
                                accounts.add(walletAccount);
                            }
                        }
                    }
                    // accountRepository must be set before a response arrives. If it is missing,
                    // requireNonNull throws NullPointerException and nothing is stored.
                    RealmRepository orNull = ServiceLocator.accountRepository;
                    Objects.requireNonNull(orNull);
                    // Both lists go into a single AccountListSyncAction, and its third argument is
                    // null. The sync tasks below start only after writeBlocking returns, so they
                    // run after the write.
                    orNull
                            .writeBlocking(
                                    new AccountListSyncAction(
                                            cards,
                                            accounts,
                                            null
                                    )
                            );
                    // The two callbacks share the same consumer and RequestState and differ only
                    // in the trailing index, 0 or 1.
                    ParallelTask taskManager = new ParallelTask();
                    taskManager
                            .execute(
                                    new AccountListSyncCallback(
                                            onResponseConsumer,
                                            response,
                                            0
                                    ),
                                    new AccountListSyncCallback(
                                            onResponseConsumer,
                                            response,
                                            1
                                    )
                            );
                } else {
                    JsonPrimitive jsonPrimitive;
                    JsonElement jsonElement = jsonObject2
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject2
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // On 200 the RequestState itself is the success value, so the receiver gets status and
            // raw body rather than a parsed model. The parsed body is read only on failure.
            case 1: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                // There is no requireNonNull here, unlike cases 2, 4 and 5. A null body on an
                // error status still throws NullPointerException at the first get.
                JsonObject jsonObject3 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(response);
                } else {
                    JsonElement jsonElement = jsonObject3
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject3
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // On 200 the whole body goes to TwoFactorActiveMethodHandler.dispatchActiveMethod
            // before success is reported, so an exception there skips the success callback. A null
            // body throws NullPointerException on either path, through requireNonNull.
            case 2: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject4 = (JsonObject) data;
                if (response.status == 200) {
                    Objects.requireNonNull(jsonObject4);
                    TwoFactorActiveMethodHandler.dispatchActiveMethod(jsonObject4);
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    Objects.requireNonNull(jsonObject4);
                    JsonElement jsonElement = jsonObject4
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject4
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // On 200 this case schedules two one-time background jobs and reports
            // DefaultRequestState. On failure it still passes the body to dispatchActiveMethod
            // before looking for a message. Case 2 does the opposite and calls it only on success.
            case 3: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject5 = (JsonObject) data;
                if (response.status == 200) {
                    // One Constraints object is shared by both jobs, so each waits until a
                    // connected network is available.
                    Constraints.Builder constraintsBuilder = new Constraints.Builder();
                    constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                    Constraints build = constraintsBuilder.build();
                    OneTimeWorkRequest.Builder appFeatureWorkerBuilder = new OneTimeWorkRequest.Builder(AppFeaturesHttpRequestWorker.class);
                    appFeatureWorkerBuilder.setConstraints(build);
                    // The exponential backoff starting at 30 seconds applies when a job asks to be
                    // retried. WorkManager roughly doubles the delay on each attempt, for example
                    // 30, 60 and then 120 seconds, up to its own upper limit.
                    BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
                    TimeUnit unit = TimeUnit.SECONDS;
                    OneTimeWorkRequest appFeatureWorkerTask = ((OneTimeWorkRequest.Builder) appFeatureWorkerBuilder
                            .setBackoffCriteria(backoffPolicy, 30L, unit))
                            .build();
                    OneTimeWorkRequest.Builder firebaseTokenWorkerBuilder = new OneTimeWorkRequest.Builder(
                            FirebaseTokenHttpRequestWorker.class
                    );
                    firebaseTokenWorkerBuilder.setConstraints(build);
                    OneTimeWorkRequest firebaseTokenWorkerTask = ((OneTimeWorkRequest.Builder) firebaseTokenWorkerBuilder
                            .setBackoffCriteria(backoffPolicy, 30L, unit))
                            .build();
                    // ServiceLocator.workManager wraps the platform WorkManager in its workManager
                    // field, and both levels are null-checked. A missing one throws
                    // NullPointerException after the requests are built but before this enqueue.
                    WorkManager workManager = ServiceLocator.workManager;
                    Objects.requireNonNull(workManager);
                    androidx.work.WorkManager enqueuer = workManager.workManager;
                    Objects.requireNonNull(enqueuer);
                    // The unique work name is the worker's class name, and the policy is KEEP. If
                    // a job of that name is still pending or running, it stays and this request is
                    // dropped, so repeated successes do not queue duplicate jobs.
                    enqueuer
                            .enqueueUniqueWork(
                                    AppFeaturesHttpRequestWorker.class.getName(),
                                    ExistingWorkPolicy.KEEP,
                                    appFeatureWorkerTask
                            );
                    // The second lookup repeats the checks above. If the locator changed in
                    // between, the two jobs could go to different managers.
                    WorkManager workManager2 = ServiceLocator.workManager;
                    Objects.requireNonNull(workManager2);
                    androidx.work.WorkManager enqueuer2 = workManager2.workManager;
                    Objects.requireNonNull(enqueuer2);
                    enqueuer2
                            .enqueueUniqueWork(
                                    FirebaseTokenHttpRequestWorker.class.getName(),
                                    ExistingWorkPolicy.KEEP,
                                    firebaseTokenWorkerTask
                            );
                    // Success is reported right after enqueueing, without waiting for either job
                    // to run.
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    // dispatchActiveMethod runs on the error body before any message is extracted.
                    // If it throws, no error reaches the consumer.
                    Objects.requireNonNull(jsonObject5);
                    TwoFactorActiveMethodHandler.dispatchActiveMethod(jsonObject5);
                    JsonElement jsonElement = jsonObject5
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject5
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(new ApiError());
                }
            }
            break;
            // Works like case 2: on 200 the body goes to dispatchActiveMethod and then a fresh
            // DefaultRequestState is reported. The error path matches the other inline branches.
            case 4: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject6 = (JsonObject) data;
                if (response.status == 200) {
                    Objects.requireNonNull(jsonObject6);
                    TwoFactorActiveMethodHandler.dispatchActiveMethod(jsonObject6);
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    Objects.requireNonNull(jsonObject6);
                    JsonElement jsonElement = jsonObject6
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject6
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Success ignores the body and reports a fresh DefaultRequestState. The body is
            // null-checked only on the error path, where it is actually read.
            case 5: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject7 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    Objects.requireNonNull(jsonObject7);
                    JsonElement jsonElement = jsonObject7
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject7
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Same outcome as case 5, but without the requireNonNull, so a null error body fails
            // at the first get instead.
            case 6: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject8 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    JsonElement jsonElement = jsonObject8
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject8
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Like case 1, success hands back the RequestState unchanged, and the body is parsed
            // only for error messages.
            case 7: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject9 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(response);
                } else {
                    JsonElement jsonElement = jsonObject9
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement1 = jsonObject9
                            .get("error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Handles card orders in delivery, and the body must be a JSON array. Object elements
            // are decoded with JsonDeserializerOfCardInDelivery, while other elements and null
            // results are skipped. The new list replaces the repository's orders value, so an
            // empty array clears it, and the RequestState is then reported. Any non-200 status
            // gives ApiError without reading the body.
            case 8: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonArray jsonArray = (JsonArray) data;
                if (response.status == 200) {
                    List<CardOrder> orders = new ArrayList<CardOrder>();
                    // A null data throws NullPointerException here, because the for-each calls
                    // iterator() on it.
                    for (JsonElement jsonElement : jsonArray) {
                        Objects.requireNonNull(jsonElement);
                        if (jsonElement instanceof JsonObject) {
                            // A new builder and Gson are created per element with the delivery
                            // deserializer registered, so each element is decoded independently.
                            GsonBuilder builder = new GsonBuilder();
                            builder.registerTypeAdapter(CardOrder.class, new JsonDeserializerOfCardInDelivery());
                            Gson gson = builder.create();
                            CardOrder cardOrder = gson.fromJson(jsonElement, CardOrder.class);
                            if (cardOrder != null) {
                                orders.add(cardOrder);
                            }
                        }
                    }
                    CardOrderRepository repository = ServiceLocator.cardOrderRepository;
                    Objects.requireNonNull(repository);
                    MutableStateFlow orders2 = repository.getOrders();
                    Objects.requireNonNull(orders2);
                    // Setting a MutableStateFlow value publishes the list to its collectors.
                    // StateFlow ignores a new value that equals the current one, so an identical
                    // list causes no emission.
                    orders2.setValue(orders);
                    onResponseConsumer.accept(response);
                } else {
                    // No message is extracted for this request type, so every failure looks the
                    // same to the error consumer.
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Handles country names. Only object elements with a primitive "name" contribute, in
            // array order and with duplicates kept. Example:
            // [{"name":"Chile"},{"code":1},"x",{"name":7}] gives ["Chile","7"], because numbers
            // are read as their text.
            case 9: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonArray jsonArray2 = (JsonArray) data;
                if (response.status == 200) {
                    List<String> countryList = new ArrayList<String>();
                    for (JsonElement jsonElement : jsonArray2) {
                        if (jsonElement instanceof JsonObject) {
                            JsonElement nameElement = jsonElement.getAsJsonObject().get("name");
                            if (nameElement instanceof JsonPrimitive) {
                                String name = nameElement.getAsJsonPrimitive().getAsString();
                                if (name != null) {
                                    countryList.add(name);
                                }
                            }
                        }
                    }
                    // The list can be empty, for example for an empty array, and is still reported
                    // as success.
                    onResponseConsumer.accept(new CountryList(countryList));
                } else {
                    // On failure the parsed data is not used. Instead the raw body text goes to a
                    // JsonStringHandler chained to a SwitchResponseHandler, and both are built
                    // with the error consumer. The integer arguments are passed as they stand.
                    SwitchResponseHandler switchHandler = new SwitchResponseHandler(
                            onErrorConsumer,
                            5
                    );
                    String stringBody = null;
                    JsonStringHandler stringHandler = new JsonStringHandler(
                            onErrorConsumer,
                            switchHandler,
                            2
                    );
                    // A missing body ends in ApiError. A body whose reading throws IOException
                    // also ends in ApiError: the stack trace is printed and stringBody stays null.
                    ResponseBody body = response.body;
                    if (body == null) {
                        onErrorConsumer.accept(
                                new ApiError()
                        );
                    } else {
                        try {
                            stringBody = body.string();
                        } catch (IOException localIOException) {
                            localIOException.printStackTrace();
                        }
                        if (stringBody == null) {
                            onErrorConsumer.accept(
                                    new ApiError()
                            );
                        } else {
                            // This case reports nothing further. Any error now comes from the
                            // handlers built above, through the consumer they were given.
                            stringHandler.accept(stringBody);
                        }
                    }
                }
            }
            break;
            // Handles the currency list. On 200 the whole body object is given to
            // CurrencyListSaveLambda and written through currencyRepository. DefaultRequestState
            // is reported only after writeBlocking returns. The success value carries none of the
            // data, so the list reaches other code only through the repository.
            case 10: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject10 = (JsonObject) data;
                if (response.status == 200) {
                    RealmRepository realmRepository = ServiceLocator.currencyRepository;
                    Objects.requireNonNull(realmRepository);
                    realmRepository.writeBlocking(
                            new CurrencyListSaveLambda(
                                    jsonObject10,
                                    null
                            )
                    );
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    JsonPrimitive jsonPrimitive;
                    JsonElement jsonElement3 = jsonObject10
                            .get("message_error");
                    if (jsonElement3 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement3.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error2 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error2
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonObject11 = jsonObject10
                            .get("error");
                    if (jsonObject11 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonObject11.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error3 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error3
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Like cases 1 and 7, success hands the RequestState itself to the consumer, and the
            // body matters only on failure.
            case 11: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject12 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(response);
                } else {
                    JsonElement messageElement = jsonObject12
                            .get("message_error");
                    if (messageElement instanceof JsonPrimitive) {
                        jsonPrimitive = messageElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error4 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error4
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement = jsonObject12
                            .get("error");
                    if (errorElement instanceof JsonPrimitive) {
                        jsonPrimitive = errorElement.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String error5 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error5
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Handles fetching a ticket by id. A 200 body is decoded with
            // JsonDeserializerOfTicket. A non-null ticket is written through TicketByIdCoroutine,
            // while a null one is skipped without any error. Success is reported with the
            // RequestState either way.
            case 12: {
                RequestState requestState = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject13 = (JsonObject) data;
                if (requestState.status == 200) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(Post.class, new JsonDeserializerOfTicket());
                    Gson gsonInstance = builder.create();
                    Post supportTicket = gsonInstance.fromJson(
                            jsonObject13,
                            Post.class
                    );
                    if (supportTicket != null) {
                        RealmRepository realmRepository = ServiceLocator.supportTicketRepository;
                        Objects.requireNonNull(realmRepository);
                        realmRepository.writeBlocking(
                                new TicketByIdCoroutine(
                                        supportTicket,
                                        null
                                )
                        );
                    }
                    // This call sits outside the null check, so a response that decodes to no
                    // ticket still counts as success.
                    onResponseConsumer.accept(requestState);
                } else {
                    JsonElement messageElement = jsonObject13
                            .get("message_error");
                    if (messageElement instanceof JsonPrimitive) {
                        JsonPrimitive jsonPrimitive = messageElement.getAsJsonPrimitive();

                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement = jsonObject13
                            .get("error");
                    if (errorElement instanceof JsonPrimitive) {
                        JsonPrimitive jsonPrimitive = errorElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Handles ticket creation. Unlike case 12, a 200 response whose body decodes to null
            // is treated as a failure and runs the same message lookup as a non-200 status. On
            // success the stored ticket is also handed back, wrapped in TicketTask.
            case 13: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject14 = (JsonObject) data;
                if (response.status == 200) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(Post.class, new JsonDeserializerOfTicket());
                    Gson gson = builder.create();
                    Post supportTicket = gson.fromJson(
                            jsonObject14,
                            Post.class
                    );
                    if (supportTicket != null) {
                        RealmRepository realmRepository = ServiceLocator.supportTicketRepository;
                        Objects.requireNonNull(realmRepository);
                        // The write finishes before the TicketTask is reported, so the consumer
                        // runs after the ticket is stored.
                        realmRepository.writeBlocking(
                                new TicketCreateCoroutine(
                                        supportTicket,
                                        null
                                )
                        );
                        onResponseConsumer.accept(new TicketTask(supportTicket));
                    } else {
                        // This path handles a 200 response with no decodable ticket. The server's
                        // message is still used if there is one, and otherwise ApiError is
                        // reported.
                        JsonElement messageElement = jsonObject14
                                .get("message_error");
                        if (messageElement instanceof JsonPrimitive) {
                            jsonPrimitive = messageElement.getAsJsonPrimitive();
                            if (jsonPrimitive.isString()) {
                                String error = jsonPrimitive.getAsString();
                                onErrorConsumer.accept(
                                        new StringError(
                                                error
                                        )
                                );
                                return;
                            }
                        }
                        JsonElement errorElement = jsonObject14
                                .get("error");
                        if (errorElement instanceof JsonPrimitive) {
                            jsonPrimitive = errorElement.getAsJsonPrimitive();
                            if (jsonPrimitive
                                    .isString()) {
                                String error = jsonPrimitive.getAsString();
                                onErrorConsumer.accept(
                                        new StringError(
                                                error
                                        )
                                );
                                return;
                            }
                        }
                        onErrorConsumer.accept(
                                new ApiError()
                        );
                    }
                } else {
                    JsonElement jsonElement = jsonObject14
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement = jsonObject14
                            .get("error");
                    if (errorElement instanceof JsonPrimitive) {
                        jsonPrimitive = errorElement.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Handles sending a message. The ticket comes from the nested "ticket_main" object,
            // not the top level. If that member is missing, is not an object, or decodes to null,
            // a 200 response falls through to the error lookup. Example:
            // {"ticket_main":null,"message_error":"closed"} with status 200 reports
            // StringError("closed").
            case 14: {
                JsonPrimitive jsonPrimitive;
                RequestState requestState = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject3 = (JsonObject) data;
                if (requestState.status == 200) {
                    JsonElement jsonElementToUse = jsonObject3
                            .get("ticket_main");
                    if (jsonElementToUse instanceof JsonObject) {
                        JsonObject jsonObject5 = jsonElementToUse.getAsJsonObject();
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(Post.class, new JsonDeserializerOfTicket());
                        Gson gson = builder.create();
                        Post supportTicket = gson.fromJson(
                                jsonObject5,
                                Post.class
                        );
                        if (supportTicket != null) {
                            RealmRepository realmRepository = ServiceLocator.supportTicketRepository;
                            Objects.requireNonNull(realmRepository);
                            // The ticket decoded from "ticket_main" is written through
                            // MessageSendCoroutine before success is reported.
                            realmRepository.writeBlocking(
                                    new MessageSendCoroutine(
                                            supportTicket,
                                            null
                                    )
                            );
                            onResponseConsumer.accept(new DefaultRequestState());
                            // This return is required. Without it, a successful send would
                            // continue into the error lookup and also report an error.
                            return;
                        }
                    }
                    // Reached on 200 only when no usable ticket was found. The lookup is the same
                    // as in the non-200 branch below.
                    JsonElement messageElement = jsonObject3
                            .get("message_error");
                    if (messageElement instanceof JsonPrimitive) {
                        jsonPrimitive = messageElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement = jsonObject3
                            .get("error");
                    if (errorElement instanceof JsonPrimitive) {
                        jsonPrimitive = errorElement.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                } else {
                    JsonElement jsonElement = jsonObject3
                            .get("message_error");
                    if (jsonElement instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement = jsonObject3
                            .get("error");
                    if (errorElement instanceof JsonPrimitive) {
                        jsonPrimitive = errorElement.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String error = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Handles the fee list. Each array element is decoded with a plain Gson into
            // DingConnectProduct, and the list is reported as FeeListResult. Plain Gson maps
            // fields by name, so an element that is not an object throws JsonSyntaxException. A
            // JSON null element decodes to null and is skipped.
            case 15: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonArray jsonArray3 = (JsonArray) data;
                if (response.status == 200) {
                    List<DingConnectProduct> products = new ArrayList<DingConnectProduct>();
                    for (JsonElement element : jsonArray3) {
                        Gson gson = new Gson();
                        DingConnectProduct product = gson
                                .fromJson(element, DingConnectProduct.class);
                        if (product != null) {
                            products.add(product);
                        }
                    }
                    // The result is built from whatever elements decoded, so an empty array
                    // reports an empty FeeListResult rather than an error.
                    onResponseConsumer.accept(new FeeListResult(products));
                } else {
                    String stringBody = null;
                    // This error path differs from case 9 only in the inner handler: an
                    // app.request.p2p.ResponseHandler built with the error consumer and the value
                    // 6, where cases 16 and 17 pass 8 and 10.
                    app.request.p2p.ResponseHandler jsonObjectHandler = new app.request.p2p.ResponseHandler(
                            onErrorConsumer,
                            6
                    );
                    JsonStringHandler stringHandler = new JsonStringHandler(
                            onErrorConsumer,
                            jsonObjectHandler,
                            2
                    );
                    // As in case 9, a null body or a failed read ends in ApiError, and only
                    // readable text reaches the handler chain.
                    ResponseBody body = response.body;
                    if (body == null) {
                        onErrorConsumer.accept(new ApiError());
                    } else {
                        try {
                            stringBody = body.string();
                        } catch (IOException localIOException) {
                            localIOException.printStackTrace();
                        }
                        if (stringBody == null) {
                            onErrorConsumer.accept(
                                    new ApiError()
                            );
                        } else {
                            stringHandler.accept(stringBody);
                        }
                    }
                }
            }
            break;
            // Decodes each array element into DingConnectProvider with plain Gson and reports the
            // list wrapped in ProductListResult. Null elements are skipped and non-object elements
            // throw.
            case 16: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonArray jsonArray4 = (JsonArray) data;
                if (response.status == 200) {
                    List<DingConnectProvider> providers = new ArrayList<DingConnectProvider>();
                    for (JsonElement localJsonElement : jsonArray4) {
                        Gson gson = new Gson();
                        DingConnectProvider provider = gson
                                .fromJson(localJsonElement, DingConnectProvider.class);
                        if (provider != null) {
                            providers.add(provider);
                        }
                    }
                    onResponseConsumer.accept(new ProductListResult(providers));
                } else {
                    String stringBody = null;
                    // The inner handler receives 8 here. The rest of the error path, from reading
                    // the body to handing on its text, matches case 15.
                    app.request.p2p.ResponseHandler jsonObjectHandler = new app.request.p2p.ResponseHandler(
                            onErrorConsumer,
                            8
                    );
                    JsonStringHandler stringHandler = new JsonStringHandler(
                            onErrorConsumer,
                            jsonObjectHandler,
                            2
                    );
                    ResponseBody body = response.body;
                    if (body == null) {
                        onErrorConsumer.accept(new ApiError());
                    } else {
                        try {
                            stringBody = body.string();
                        } catch (IOException localIOException) {
                            localIOException.printStackTrace();
                        }
                        if (stringBody == null) {
                            onErrorConsumer.accept(
                                    new ApiError()
                            );
                        } else {
                            stringHandler.accept(stringBody);
                        }
                    }
                }
            }
            break;
            // Decodes each array element into DingConnectRegion with plain Gson and reports the
            // list wrapped in ProviderListResult. Decoding and skipping work as in cases 15 and
            // 16.
            case 17: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonArray jsonArray5 = (JsonArray) data;
                if (response.status == 200) {
                    List<DingConnectRegion> regions = new ArrayList<DingConnectRegion>();
                    for (JsonElement element : jsonArray5) {
                        Gson gson = new Gson();
                        DingConnectRegion region = gson
                                .fromJson(element, DingConnectRegion.class);
                        if (region != null) {
                            regions.add(region);
                        }
                    }
                    onResponseConsumer.accept(new ProviderListResult(regions));
                } else {
                    String stringBody = null;
                    // The inner handler receives 10. Otherwise a missing or unreadable body gives
                    // ApiError, and readable text goes to the JsonStringHandler.
                    app.request.p2p.ResponseHandler jsonObjectHandler = new app.request.p2p.ResponseHandler(
                            onErrorConsumer,
                            10
                    );
                    JsonStringHandler stringHandler = new JsonStringHandler(
                            onErrorConsumer,
                            jsonObjectHandler,
                            2
                    );
                    ResponseBody body = response.body;
                    if (body == null) {
                        onErrorConsumer.accept(new ApiError());
                    } else {
                        try {
                            stringBody = body.string();
                        } catch (IOException localIOException) {
                            localIOException.printStackTrace();
                        }
                        if (stringBody == null) {
                            onErrorConsumer.accept(
                                    new ApiError()
                            );
                        } else {
                            stringHandler.accept(stringBody);
                        }
                    }
                }
            }
            break;
            // Success reports a fresh DefaultRequestState without reading the body. On failure a
            // null body throws NullPointerException at the first get.
            case 18: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject15 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    JsonPrimitive jsonPrimitive;
                    JsonElement jsonElement4 = jsonObject15
                            .get("message_error");
                    if (jsonElement4 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement4.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error6 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error6
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement2 = jsonObject15
                            .get("error");
                    if (errorElement2 instanceof JsonPrimitive) {
                        jsonPrimitive = errorElement2.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String error7 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error7
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Same handling as case 18: success ignores the body, and failure uses only the two
            // message keys and the ApiError fallback.
            case 19: {
                JsonPrimitive jsonPrimitive;
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject16 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    JsonElement jsonElement3 = jsonObject16
                            .get("message_error");
                    if (jsonElement3 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement3.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String error8 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error8
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement errorElement2 = jsonObject16
                            .get("error");
                    if (errorElement2 instanceof JsonPrimitive) {
                        jsonPrimitive = errorElement2.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String error9 = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            error9
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Same handling as cases 18 and 19: a fresh DefaultRequestState on 200, or a message
            // taken from the parsed body otherwise.
            case 20: {
                RequestState response = this.response;
                Callback onResponseConsumer = this.onResponseConsumer;
                Callback onErrorConsumer = this.onErrorConsumer;
                JsonObject jsonObject17 = (JsonObject) data;
                if (response.status == 200) {
                    onResponseConsumer.accept(new DefaultRequestState());
                } else {
                    JsonPrimitive jsonPrimitive;
                    JsonElement jsonElement1 = jsonObject17
                            .get("message_error");
                    if (jsonElement1 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement1.getAsJsonPrimitive();
                        if (jsonPrimitive.isString()) {
                            String bodyMsg = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            bodyMsg
                                    )
                            );
                            return;
                        }
                    }
                    JsonElement jsonElement2 = jsonObject17
                            .get("error");
                    if (jsonElement2 instanceof JsonPrimitive) {
                        jsonPrimitive = jsonElement2.getAsJsonPrimitive();
                        if (jsonPrimitive
                                .isString()) {
                            String bodyMsg = jsonPrimitive.getAsString();
                            onErrorConsumer.accept(
                                    new StringError(
                                            bodyMsg
                                    )
                            );
                            return;
                        }
                    }
                    onErrorConsumer.accept(
                            new ApiError()
                    );
                }
            }
            break;
            // Type 21 is handled in parsePhoneResponse, the only path that looks inside an
            // "errors" object and the only one that accepts a null body.
            case 21: {
                parsePhoneResponse(data);
            }
            break;
            // Every requestType without a case above, including negative values, ends up here.
            default: {
                handleDefaultResponse(data);
            }
        }
    }

    /**
     * Stores all four values unchanged. The switch has only a default arm, so every type is
     * accepted, including those without a case in accept. No argument is null-checked, so a null
     * RequestState fails only when a branch reads its status.
     */
    public ResponseHandler(RequestState requestState, Callback onResponseConsumer, Callback onErrorConsumer, int type) {
        switch (type) {
            default:
                this.requestType = type;
                this.response = requestState;
                this.onResponseConsumer = onResponseConsumer;
                this.onErrorConsumer = onErrorConsumer;
                break;
        }
    }
}
