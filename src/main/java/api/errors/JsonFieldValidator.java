package api.errors;

import app.callback.Callback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads one field of a response object, after checking that the object and its consumer were
 * given; the names are those the failed check reports.
 */
public final class JsonFieldValidator {
    private JsonFieldValidator() {
    }

    public static JsonElement validateAndGet(JsonObject jsonObject, String objectName, Callback consumer, String consumerName, String key) {
        if (jsonObject == null) throw new NullPointerException(objectName);
        if (consumer == null) throw new NullPointerException(consumerName);
        return jsonObject.get(key);
    }
}
