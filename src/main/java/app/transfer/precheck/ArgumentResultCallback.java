/*
 * Handles two stages of a request made by TransferPrecheckFragment, chosen by the selector.
 * Selector 0 takes the raw RequestState, reads its body as text and hands it to a ResponseHandler,
 * wiring a selector-1 instance of this class and a CategoryResultCallback as the two outcomes. Any
 * other selector takes a Gson JsonObject, pulls the history and transfer ids into a
 * TransferReceiptResponse and starts an AccountListRequest. The argument and category holders are
 * passed unchanged into every callback built here, so all stages share the same Ref.ObjectRef
 * objects.
 */
package app.transfer.precheck;

import accounts.TransferReceiptResponse;
import api.errors.ApiError;
import api.errors.RequestState;
import api.errors.ResponseHandler;
import app.account.list.AccountListRequest;
import app.account.list.ResponseDispatcher;
import app.payout.SerializationHelper;
import app.callback.Callback;
import java.io.IOException;

public final class ArgumentResultCallback implements Callback {

    public final TransferPrecheckFragment owner;
    public final int selector;
    /**
     * Kotlin Ref.ObjectRef holders shared by reference with the fragment and the chained
     * callbacks; this class only passes them on, and their element values are read by the
     * callbacks that receive them.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef argument;
    public final kotlin.jvm.internal.Ref.ObjectRef category;

    public ArgumentResultCallback(TransferPrecheckFragment owner, kotlin.jvm.internal.Ref.ObjectRef argument, kotlin.jvm.internal.Ref.ObjectRef category, int selector) {
            this.selector = selector;
            this.owner =owner;
            this.argument = argument;
            this.category = category;
    }


    @Override
    public final void accept(Object it) {
        switch (selector) {
            case 0:
                TransferPrecheckFragment this$0 = owner;
                kotlin.jvm.internal.Ref.ObjectRef argument = this.argument;
                kotlin.jvm.internal.Ref.ObjectRef category = this.category;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(argument, "$argument");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((RequestState)it, "response");

                Callback successCallback = (Callback)(new ArgumentResultCallback(this$0, argument, category,1));
                Callback failureCallback = (Callback)(new CategoryResultCallback(this$0, category,1));
                ResponseHandler responseHandler = new ResponseHandler(failureCallback, successCallback, 2);
                okhttp3.ResponseBody body = ((RequestState)it).body;
                String json = null;
                // A missing body goes straight to the failure callback with a fresh ApiError and
                // returns before the handler is used.
                if (body == null) {
                    failureCallback.accept(new ApiError());
                    return;
                }

                try {
                    // OkHttp's string() reads the whole body and closes it, so the body can be
                    // read only once; on an IOException json stays null and the next check routes
                    // to failure.
                    json = body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (json == null) {
                    failureCallback.accept(new ApiError());
                } else {
                    responseHandler.accept(json);
                }
                break;
            default:
                this$0 = owner;
                argument = this.argument;
                category = this.category;
                com.google.gson.JsonObject transfer = (com.google.gson.JsonObject)it;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(argument, "$argument");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                com.google.gson.JsonElement element;
                String historyId;
                // Each id is null when the object is null or lacks the key; e.g. {"id": 7} gives
                // historyId null and transferId from asText applied to the primitive 7.
                if (transfer != null && (element = transfer.get("account_history_id")) != null) {
                    historyId = SerializationHelper.asText(element.getAsJsonPrimitive());
                } else {
                    historyId = null;
                }

                String transferId = null;
                if (transfer != null) {
                    element = transfer.get("id");
                    if (element != null) {
                        transferId = SerializationHelper.asText(element.getAsJsonPrimitive());
                    }
                }

                TransferReceiptResponse response = new TransferReceiptResponse(historyId, transferId);
                ResponseDispatcher responseDispatcher = new ResponseDispatcher(this$0, argument, response);
                (new AccountListRequest()).executeWithCallbacks((Callback)responseDispatcher, (Callback)(new CategoryResultCallback(this$0, category,2)));
        }

    }
}
