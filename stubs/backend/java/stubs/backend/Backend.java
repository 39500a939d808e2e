/*
 * Stand-in for the wallet's member API, which can't be had here: a small HTTP server on 127.0.0.1 with
 * in-memory state, started by the README's start command and by the tests. It does the work the app asks of
 * it (checks passwords, keeps sessions, two-factor auth, registration) from the users of its settings file
 * (stubs/backend/users.json), and hands the money side to Ledger and the support side to Support.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.util.ArrayList;
import java.util.List;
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
    private final JsonObject settings;
    /** The code the last SMS carried, for tests that type it as the person would. */
    private volatile String lastSmsCode;
    private final Ledger ledger;
    private final Support support;

    private Backend(HttpServer server, JsonObject settings) {
        this.server = server;
        this.settings = settings;
        this.ledger = new Ledger(settings);
        this.support = new Support(settings, users);
        for (JsonElement user : settings.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("username").getAsString(), user.getAsJsonObject().deepCopy());
            ledger.addUser(user.getAsJsonObject());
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

    /** The code of the last SMS this server sent (printed as "[backend] SMS to ..."), or null. */
    public String lastSmsCode() {
        return lastSmsCode;
    }

    /** Whether a user of that name exists (from the settings file or registered since), for tests. */
    public boolean hasUser(String username) {
        return users.containsKey(username);
    }

    /** How many sessions of that user are open (signed in and not signed out), for tests. */
    public long sessionCount(String username) {
        return sessions.values().stream().filter(username::equals).count();
    }

    /** For a test to read the backend's state: the balance of the user's account of this id or number, or null. */
    public String balance(String user, String account) {
        JsonObject found = ledger.findAccount(user, account);
        return found == null ? null : found.get("balance").getAsString();
    }

    /** For a test: the backend publishes a news item dated now; gives its id. */
    public long addNews(String title, String content) {
        return ledger.addNews(title, content);
    }

    /** The titles of the user's tickets, newest first (for tests). */
    public List<String> ticketTitles(String user) {
        return support.ticketTitles(user);
    }

    /**
     * The pushes this server sent to a device's push token since they were last taken, as FCM hands them over (data
     * keys, with the notification's as "gcm.notification.*"), for the host that plays the device; they are taken.
     */
    public List<Map<String, String>> takePushes(String token) {
        return support.takePushes(token);
    }

    /** For tests: the push token the user's app registered last (PUT push_sessions), or null. */
    public String pushToken(String user) {
        return support.pushToken(user);
    }

    /** For tests: the app features the user's app reported last (PUT app_features), or null. */
    public JsonObject appFeatures(String user) {
        return support.appFeatures(user);
    }

    /** For tests: the guids of the web operations that test pushes started and nobody has confirmed yet. */
    public java.util.Set<String> webOperationsWaiting() {
        return support.webOperationsWaiting();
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
            Reply reply;
            try {
                reply = route(method, path, body, exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.error(400, "Bad request: " + e);
            }
            byte[] bytes = reply.pdf() != null ? reply.pdf()
                    : new com.google.gson.GsonBuilder().serializeNulls().create().toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.pdf() != null ? "application/pdf" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }

    private Reply route(String method, String path, String body, HttpExchange exchange) {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        switch (method + " " + path) {
            case "POST /member_api/users/sign_in":
                return signIn(body, deviceId(exchange));
            case "GET /member_api/about_me":
                return aboutMe(exchange);
            case "GET /member_api/ping":
                return ok(new JsonObject());
            case "POST /member_api/users":
                return register(body);
            case "GET /member_api/catalogs/currencies":
                return ledger.currencies();
            case "GET /member_api/catalogs/iso_3166_countries":
                return ledger.isoCountries();
            case "GET /public/mc_rates.json":
                return ledger.mcRates();
            case "GET /api/v1/mobile_app/index/notice":
            case "GET /api/v1/mobile_app/index/state":
            case "GET /api/v1/mobile_app/index/contract":
            case "GET /api/v1/mobile_app/index/kz": {
                JsonObject document = settings.getAsJsonObject("documents").getAsJsonObject(path.substring(path.lastIndexOf('/') + 1));
                return Reply.pdf(document.get("title").getAsString(), document.get("text").getAsString());
            }
            case "GET /member_api/two_factor_auth/new":
            case "POST /member_api/two_factor_auth/resend_sms":
                return sendCode(exchange);
            case "POST /member_api/two_factor_auth":
                return checkCode(exchange, body);
            case "GET /member_api/users/sign_out":
                return signOut(exchange);
            default:
                break;
        }
        String user = session(exchange);
        if (user == null) return unauthorized();
        if (pendingCodes.containsKey(exchange.getRequestHeaders().getFirst("X-Auth-Token"))) {
            return Reply.error(403, "Pass two-factor authentication first.");
        }
        Reply reply = member(method, path, user, query, body, exchange);
        return reply != null ? reply : Reply.error(404, "Not found: " + method + " " + path);
    }

    /** The endpoints of a signed-in user who has passed two-factor auth; null when none matches. */
    private Reply member(String method, String path, String user, Map<String, String> query, String body,
                         HttpExchange exchange) {
        JsonObject json = parse(body);
        switch (method + " " + path) {
            case "POST /member_api/users/sign_in/prolong":
                return ok(new JsonObject());
            case "PUT /member_api/app_features": return support.appFeatures(user, json);
            case "PUT /member_api/push_sessions": return support.pushSession(user, json);
            case "POST /member_api/test_push": return support.testPush(user, Ledger.text(json, "type"));
            case "GET /member_api/accounts": return ledger.accountList(user);
            case "GET /member_api/transfers/available": return ledger.availableTransfers(user);
            case "GET /member_api/dashboard": return ledger.dashboard(user, query);
            case "GET /member_api/p2ps/fee": return ledger.p2pFee(user, query);
            case "POST /member_api/p2ps": return ledger.p2pCreate(user, json);
            case "GET /member_api/p2ps": return ledger.p2pList(user, query);
            case "GET /member_api/exchanges/fee": return ledger.exchangeFee(user, query);
            case "POST /member_api/exchanges": return ledger.exchangeCreate(user, json);
            case "GET /member_api/out/webmoney/fee": return ledger.webmoneyFee(user, query);
            case "POST /member_api/out/webmoney/validate": return ledger.webmoneyValidate(user, json);
            case "POST /member_api/out/webmoney": return ledger.webmoneyCreate(user, json);
            case "GET /member_api/out/external_card/card_countries": return ledger.cardCountries(user);
            case "GET /member_api/out/external_card/sent_currencies": return ledger.sentCurrencies(query);
            case "GET /member_api/out/external_card/fee": return ledger.externalCardFee(user, query);
            case "GET /member_api/out/external_card/notice": return ledger.externalCardNotice(query);
            case "POST /member_api/out/external_card": return ledger.externalCardCreate(user, json);
            case "GET /member_api/cards/orders": return ledger.cardOrderList(user);
            case "POST /member_api/cards/activate": return ledger.activateCard(user, json);
            case "GET /member_api/out/cash_pickups/countries": return ledger.cashPickupCountries();
            case "GET /member_api/out/cash_pickups/new": return ledger.cashPickupNew(query);
            case "GET /member_api/out/gcc/transactions/fee": return ledger.gccFee(user, query);
            case "GET /member_api/out/privat_bank/transactions/fee": return ledger.privatBankFee(user, query);
            case "POST /member_api/out/cash_pickups/form": return ledger.contactForm(user, json);
            case "POST /member_api/out/cash_pickups/fee": return ledger.contactFee(user, json);
            case "POST /member_api/out/cash_pickups/validate": return ledger.contactValidate(user, json);
            case "POST /member_api/out/cash_pickups": return ledger.cashPickupCreate(user, json);
            case "GET /member_api/out/payments/ding_connect/catalog/phone_info": return ledger.phoneInfo(query);
            case "GET /member_api/out/payments/ding_connect/catalog/regions":
                return ledger.dingList("regions", "country_iso", query.get("country_code"));
            case "GET /member_api/out/payments/ding_connect/catalog/providers":
                return ledger.dingList("providers", "region_code", query.get("region_code"));
            case "GET /member_api/out/payments/ding_connect/catalog/products":
                return ledger.dingList("products", "provider_code", query.get("provider_code"));
            case "GET /member_api/out/payments/ding_connect/transactions/fee": return ledger.topUpFee(user, query);
            case "POST /member_api/out/payments/ding_connect/transactions": return ledger.topUp(user, json);
            case "GET /member_api/templates/": return ledger.templateList(user);
            case "POST /member_api/templates/create_from_account_history": return ledger.templateFromHistory(user, json);
            case "GET /member_api/tickets": return support.ticketList(user, query);
            case "GET /member_api/tickets/themes": return support.themes();
            case "POST /member_api/tickets": return support.createTicket(user, json);
            case "GET /member_api/activation_dialog": return support.dialog(user);
            case "POST /member_api/activation_dialog/submit_user_input": {
                List<String> files = new ArrayList<>();
                return support.submit(user, multipart(exchange, body, files), files);
            }
            case "POST /member_api/activation_dialog/phone/send_code": return support.sendPhoneCode(user);
            case "POST /member_api/activation_dialog/phone/update": return support.updatePhone(user, form(body));
            case "POST /member_api/activation_dialog/reset": return support.reset(user);
            case "POST /member_api/web_operation_confirmation_via_push": return support.confirmWebOperation(user, json);
            default:
                break;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/member_api/([a-z0-9_]+)/([0-9]+)(/[a-z_]+)?").matcher(path);
        if (!m.matches()) return null;
        String id = m.group(2);
        switch (method + " " + m.group(1) + (m.group(3) == null ? "" : m.group(3))) {
            case "GET account_histories/details": return ledger.historyDetails(user, Long.parseLong(id));
            case "POST p2ps/accept": return ledger.p2pAccept(user, Long.parseLong(id), json);
            case "POST p2ps/cancel": return ledger.p2pCancel(user, Long.parseLong(id));
            case "GET cards/load_fee": return ledger.cardLoadFee(user, id, query);
            case "POST cards/load": return ledger.cardLoad(user, id, json);
            case "POST cards/unload": return ledger.cardUnload(user, id, json);
            case "PATCH templates": return ledger.templateRename(user, Long.parseLong(id), json);
            case "DELETE templates": return ledger.templateDelete(user, Long.parseLong(id));
            case "GET tickets": return support.ticket(user, Long.parseLong(id));
            case "PATCH tickets": return support.reply(user, Long.parseLong(id), json);
            default: return null;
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
        // The app asks every verified user for the second factor after sign-in: any session may ask for a code,
        // and the session then waits for it.
        if (username == null) return unauthorized();
        if (totpSecret(username) != null) {  // an authenticator app makes the codes: nothing is sent
            pendingCodes.put(token, "");
            JsonObject reply = new JsonObject();
            reply.addProperty("active_method", "totp");
            return ok(reply);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(token, code);
        lastSmsCode = code;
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
        String secret = totpSecret(session(exchange));
        if (secret != null ? !totpMatches(secret, code) : code.isEmpty() || !code.equals(pendingCodes.get(token))) {
            return new Reply(422, error("message_error", "Wrong code."));
        }
        pendingCodes.remove(token);
        return ok(new JsonObject());
    }

    /** The base32 secret of a user whose second factor is TOTP (users.json "two_factor_method": "totp"), or null. */
    private String totpSecret(String username) {
        JsonObject user = users.get(username);
        return user != null && "totp".equals(Ledger.text(user, "two_factor_method")) ? Ledger.text(user, "totp_secret") : null;
    }

    /** Whether the code is the secret's TOTP code (RFC 6238: HMAC-SHA1, 30-second steps, 6 digits) now or a step either side. */
    static boolean totpMatches(String secret, String code) {
        try {
            com.eatthepath.otp.TimeBasedOneTimePasswordGenerator totp = new com.eatthepath.otp.TimeBasedOneTimePasswordGenerator();
            javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(
                    new org.apache.commons.codec.binary.Base32().decode(secret), totp.getAlgorithm());
            java.time.Instant now = java.time.Instant.now();
            for (int step = -1; step <= 1; step++) {
                if (totp.generateOneTimePasswordString(key, now.plus(totp.getTimeStep().multipliedBy(step)), java.util.Locale.ROOT)
                        .equals(code)) return true;
            }
            return false;
        } catch (java.security.InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user from the registration form (user[username], user[password], ...); the username must be free. */
    private Reply register(String body) {
        Map<String, String> form = form(body);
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
        JsonArray accounts = new JsonArray();
        for (JsonElement currency : settings.getAsJsonArray("new_user_currencies")) {
            JsonObject account = new JsonObject();
            long id = 100 + random.nextInt(1_000_000_000);
            account.addProperty("id", id);
            account.addProperty("name", currency.getAsString() + " wallet");
            account.addProperty("number", String.format("%016d", id));
            account.addProperty("balance", "0.00");
            account.addProperty("currency_label", currency.getAsString());
            account.addProperty("code", "MTACC" + currency.getAsString().substring(0, 2));
            account.addProperty("type", "REGULAR");
            accounts.add(account);
        }
        user.add("accounts", accounts);
        users.put(username, user);
        ledger.addUser(user);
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

    private static JsonObject error(String key, String text) {
        JsonObject json = new JsonObject();
        json.addProperty(key, text);
        return json;
    }

    private static Reply ok(JsonObject json) {
        return Reply.ok(json);
    }

    /** The query's parameters, decoded. */
    private static Map<String, String> query(String raw) {
        return form(raw == null ? "" : raw);
    }

    /** A form-urlencoded body (or query), decoded. */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new java.util.HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The text parts of a multipart/form-data body; the names of its file parts go to files. */
    private static Map<String, String> multipart(HttpExchange exchange, String body, List<String> files) {
        Map<String, String> form = new java.util.HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return form(body);
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) files.add(file.group(1));
            else if (name.find()) form.put(name.group(1), value);
        }
        return form;
    }

    /** Runs the server alone: java stubs.backend.Backend [port] [settings]. */
    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Path.of(args[1]) : DEFAULT_SETTINGS);
        System.out.println("backend at " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
