/*
 * Signs a user in against the backend named by the elrovel.baseUrl property and then sends member
 * API calls as that user, so tests can set up data or read server state outside the app. The
 * constructor's sign-in stores the token, and every later call sends the username and token
 * headers.
 */
package com.elrovel.jobs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** A member's own calls on the backend of elrovel.baseUrl, for what a test finds there before and after a job. */
final class Member {
    private final String username;
    /**
     * Null while the constructor's sign-in call runs, so that request goes without auth headers;
     * holds the token afterwards.
     */
    private String signedIn;

    Member(String username, String password) throws Exception {
        this.username = username;
        String body = "{\"user\":{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}}";
        this.signedIn = call("POST", "users/sign_in?version=2", body).getAsJsonObject().get("token").getAsString();
    }

    JsonElement call(String method, String path, String body) throws Exception {
        // The base URL is read on each call, so the property must be set, as JobTest's setup does,
        // before a Member is created.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(System.getProperty("elrovel.baseUrl") + "member_api/" + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (signedIn != null) request.header("X-Auth-Username", username).header("X-Auth-Token", signedIn);
        String reply = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        // An empty reply body becomes null; any other body is parsed as JSON whatever the status
        // code.
        return reply.isEmpty() ? null : JsonParser.parseString(reply);
    }

    /** A P2P transfer to another wallet, saved as a template under the name; returns the template. */
    JsonElement template(String name, long fromAccountId, String toWallet, String amount) throws Exception {
        // The P2P goes out in UAH with the description rent, and its account_history_id is what
        // the template is built from.
        String history = call("POST", "p2ps", "{\"p2p\":{\"sender_account_id\":" + fromAccountId + ",\"receiver\":\"" + toWallet
                + "\",\"amount\":\"" + amount + "\",\"currency\":\"UAH\",\"description\":\"rent\"}}")
                .getAsJsonObject().get("account_history_id").getAsString();
        return call("POST", "templates/create_from_account_history",
                "{\"template\":{\"account_history_id\":\"" + history + "\",\"name\":\"" + name + "\"}}");
    }
}
