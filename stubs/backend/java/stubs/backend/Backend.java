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
    /** session token -> the code the last SMS carried, while the session still has to pass two-factor auth */
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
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
            case "POST /member_api/users/sign_in/prolong":
            case "PUT /member_api/push_sessions":
            case "POST /member_api/test_push":
                return session(exchange) == null ? unauthorized() : ok(new JsonObject());
            case "GET /member_api/two_factor_auth/new":
            case "POST /member_api/two_factor_auth/resend_sms":
                return sendCode(exchange);
            case "POST /member_api/two_factor_auth":
                return checkCode(exchange, body);
            case "POST /member_api/users":
                return register(body);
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
        if (known.get("must_pass_two_factor_auth").getAsBoolean()) pendingCodes.put(token, "");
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

    /** Sends a new SMS code to the user's mobile: this server prints it, as the SMS the person would get. */
    private Reply sendCode(HttpExchange exchange) {
        String username = session(exchange);
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        if (username == null || !pendingCodes.containsKey(token)) return unauthorized();
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(token, code);
        String mobile = users.get(username).has("mobile") ? users.get(username).get("mobile").getAsString() : "";
        System.out.println("[backend] SMS to " + mobile + ": " + code);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("resend_after", String.valueOf(System.currentTimeMillis() / 1000 + 30));
        JsonObject reply = new JsonObject();
        reply.addProperty("active_method", "sms");
        reply.add("sms", sms);
        return ok(reply);
    }

    private Reply checkCode(HttpExchange exchange, String body) {
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        if (session(exchange) == null || !pendingCodes.containsKey(token)) return unauthorized();
        JsonObject request = parse(body);
        String code = request.has("code") ? request.get("code").getAsString() : "";
        if (code.isEmpty() || !code.equals(pendingCodes.get(token))) {
            return new Reply(422, error("message_error", "Wrong code."));
        }
        pendingCodes.remove(token);
        return ok(new JsonObject());
    }

    /** A new user from the registration form (user[username], user[password], ...); the username must be free. */
    private Reply register(String body) {
        Map<String, String> form = new java.util.HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String username = form.getOrDefault("user[username]", "");
        String password = form.getOrDefault("user[password]", "");
        if (username.isEmpty() || users.containsKey(username)) {
            return new Reply(422, error("error", "Username is already taken."));
        }
        if (password.length() < 8 || !password.equals(form.get("user[password_confirmation]"))) {
            return new Reply(422, error("error", "Password confirmation doesn't match or is too short."));
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("mobile", form.getOrDefault("user[mobile]", ""));
        user.addProperty("country_code", form.getOrDefault("user[nowcountry]", ""));
        user.addProperty("user_status", "pending");
        user.addProperty("activation_dialog", true);
        user.addProperty("must_pass_two_factor_auth", false);
        users.put(username, user);
        return ok(new JsonObject());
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
