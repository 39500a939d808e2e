package app.account.list;

import api.errors.ApiError;
import api.errors.RequestState;
import api.errors.StringError;
import app.callback.Callback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Hands a parsed reply body on to one consumer (api.errors.ResponseHandler, kind 17): the RequestState when
 * the status is 200, otherwise the error that the body names (message_error, then error) or a plain ApiError.
 */
public final class ResponseBodyHandler implements Callback<Object> {
    public final RequestState response;
    public final Callback consumer;
    public final int kind;

    public ResponseBodyHandler(RequestState response, Callback consumer, int kind) {
        this.response = response;
        this.consumer = consumer;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (response.status == 200) {
            consumer.accept(response);
            return;
        }
        JsonObject json = (JsonObject) value;
        for (String key : new String[]{"message_error", "error"}) {
            JsonElement element = json.get(key);
            if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                consumer.accept(new StringError(element.getAsString()));
                return;
            }
        }
        consumer.accept(new ApiError());
    }
}
