package api.errors;

import app.callback.Callback;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Parses a response body text as a JSON object and hands it to the handler; a text that is no
 * JSON object gives the error consumer an ApiError. kind records which response it serves.
 */
public final class JsonStringHandler implements Callback<String> {
    public final Callback onErrorConsumer;
    public final Callback handler;
    public final int kind;

    public JsonStringHandler(Callback onErrorConsumer, Callback handler, int kind) {
        this.onErrorConsumer = onErrorConsumer;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void accept(String body) {
        JsonElement element;
        try {
            element = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            onErrorConsumer.accept(new ApiError());
            return;
        }
        if (element.isJsonObject()) {
            handler.accept(element.getAsJsonObject());
        } else {
            onErrorConsumer.accept(new ApiError());
        }
    }
}
