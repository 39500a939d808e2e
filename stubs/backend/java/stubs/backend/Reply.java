/*
 * Stand-in for the member API's replies: a status and a JSON body, as the replacement backend (Backend.java) sends them.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

record Reply(int status, JsonElement body) {

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** An error as the app reads it: {"message_error": "..."}, and under "error" for the parsers that read that. */
    static Reply error(int status, String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message_error", text);
        json.addProperty("error", text);
        return new Reply(status, json);
    }
}
