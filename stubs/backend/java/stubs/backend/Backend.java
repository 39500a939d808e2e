/*
 * Stand-in for the wallet's member API, which can't be had here: a small HTTP server on 127.0.0.1 with
 * in-memory state, started by the README's start command and by the tests. It does the work the app asks of
 * it (checks passwords, keeps sessions) from the users of its settings file (stubs/backend/users.json).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Backend implements AutoCloseable {

    /** The settings file the README names. */
    public static final Path DEFAULT_SETTINGS = Path.of("stubs/backend/users.json");

    private final HttpServer server;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** session token -> username */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** device id (from the User-Agent "Android|<id>") -> session token of the last sign-in on that device */
    private final Map<String, String> deviceSessions = new ConcurrentHashMap<>();

    private Backend(HttpServer server, JsonObject settings) {
        this.server = server;
        for (JsonElement user : settings.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject());
        }
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static Backend start(int port, Path settings) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(settings)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Backend backend = new Backend(server, json);
        server.start();
        return backend;
    }

    /** The base URL the app stores: it ends with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply = route(method, path, body, exchange);
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }

    private Reply route(String method, String path, String body, HttpExchange exchange) {
        switch (method + " " + path) {
            case "POST /member_api/users/sign_in":
                return signIn(body, deviceId(exchange));
            case "PUT /member_api/app_features":
                return session(exchange) == null ? unauthorized() : ok(new JsonObject());
            case "GET /member_api/about_me":
                return aboutMe(exchange);
            case "GET /member_api/users/sign_out":
                return signOut(exchange);
            case "GET /member_api/ping":
                return ok(new JsonObject());
            default:
                return new Reply(404, error("message_error", "Not found: " + method + " " + path));
        }
    }

    private Reply signIn(String body, String deviceId) {
        JsonObject user = parse(body).getAsJsonObject("user");
        String username = user == null || !user.has("username") ? "" : user.get("username").getAsString();
        String password = user == null || !user.has("password") ? "" : user.get("password").getAsString();
        JsonObject known = users.get(username);
        if (known == null || !known.get("password").getAsString().equals(password)) {
            return new Reply(401, error("message_error", "Invalid login or password."));
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, username);
        if (deviceId != null) deviceSessions.put(deviceId, token);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        reply.addProperty("must_pass_two_factor_auth", known.get("must_pass_two_factor_auth").getAsBoolean());
        return ok(reply);
    }

    private Reply aboutMe(HttpExchange exchange) {
        String username = session(exchange);
        if (username == null) {
            // The app asks for about_me without its auth headers: the device's last sign-in tells who asks.
            String token = deviceSessions.get(String.valueOf(deviceId(exchange)));
            username = token == null ? null : sessions.get(token);
        }
        if (username == null) return unauthorized();
        JsonObject user = users.get(username);
        JsonObject info = new JsonObject();
        info.addProperty("user_status", user.get("user_status").getAsString());
        info.addProperty("activation_dialog", user.get("activation_dialog").getAsBoolean());
        JsonObject reply = new JsonObject();
        reply.addProperty("country_code", user.get("country_code").getAsString());
        reply.add("activation_info", info);
        return ok(reply);
    }

    private Reply signOut(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        if (session(exchange) == null) return unauthorized();
        sessions.remove(token);
        deviceSessions.values().remove(token);
        return ok(new JsonObject());
    }

    /** The username of the request's X-Auth-Username / X-Auth-Token pair, or null. */
    private String session(HttpExchange exchange) {
        String username = exchange.getRequestHeaders().getFirst("X-Auth-Username");
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        return token != null && username != null && username.equals(sessions.get(token)) ? username : null;
    }

    private static String deviceId(HttpExchange exchange) {
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        return agent != null && agent.startsWith("Android|") ? agent.substring("Android|".length()) : null;
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Reply unauthorized() {
        return new Reply(401, error("message_error", "You need to sign in first."));
    }

    private static String error(String key, String text) {
        JsonObject json = new JsonObject();
        json.addProperty(key, text);
        return json.toString();
    }

    private static Reply ok(JsonObject json) {
        return new Reply(200, new Gson().toJson(json));
    }

    private record Reply(int status, String body) {}

    /** Runs the server alone: java stubs.backend.Backend [port] [settings]. */
    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Path.of(args[1]) : DEFAULT_SETTINGS);
        System.out.println("backend at " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
