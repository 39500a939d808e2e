/*
 * Stand-in for the member API's support and verification side: support tickets, the activation ("verification")
 * dialog with its phone code, and web operations confirmed from a push. Part of the replacement backend
 * (Backend.java); the dialog's steps and the ticket themes come from the settings file (stubs/backend/users.json).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Support {

    private final JsonObject settings;
    private final Map<String, JsonObject> users;
    /** username -> the user's tickets, newest first */
    private final Map<String, List<JsonObject>> tickets = new ConcurrentHashMap<>();
    /** username -> {"step": index of the current step, "completed": [...], "code": the last phone code} */
    private final Map<String, JsonObject> dialogs = new ConcurrentHashMap<>();
    /** guid of a web operation waiting for confirmation -> username */
    private final Map<String, String> webOperations = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(500);
    private final java.security.SecureRandom random = new java.security.SecureRandom();

    Support(JsonObject settings, Map<String, JsonObject> users) {
        this.settings = settings;
        this.users = users;
    }

    // ---- tickets ---------------------------------------------------------------------------------------------------

    Reply ticketList(String user, Map<String, String> query) {
        List<JsonObject> own = tickets.getOrDefault(user, List.of());
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "50"));
        JsonArray list = new JsonArray();
        synchronized (tickets) {
            for (int i = skip; i < own.size() && i < skip + count; i++) list.add(own.get(i));
        }
        return Reply.ok(list);
    }

    List<String> ticketTitles(String user) {
        List<String> titles = new ArrayList<>();
        synchronized (tickets) {
            for (JsonObject ticket : tickets.getOrDefault(user, List.of())) titles.add(ticket.get("title").getAsString());
        }
        return titles;
    }

    Reply themes() {
        return Reply.ok(settings.getAsJsonArray("ticket_themes"));
    }

    Reply ticket(String user, long id) {
        JsonObject ticket = find(user, id);
        return ticket == null ? Reply.error(404, "Unknown ticket.") : Reply.ok(ticket);
    }

    /** A new ticket on a theme of the settings or under the user's own title, with its first message. */
    Reply createTicket(String user, JsonObject body) {
        JsonObject main = Ledger.unwrap(body, "ticket_main");
        String content = Ledger.text(Ledger.unwrap(main, "ticket_content"), "content").trim();
        String title = Ledger.text(main, "title").trim();
        if (!Ledger.text(main, "theme").isEmpty()) {
            title = null;
            for (JsonElement theme : settings.getAsJsonArray("ticket_themes")) {
                if (theme.getAsJsonObject().get("id").getAsString().equals(Ledger.text(main, "theme"))) {
                    title = theme.getAsJsonObject().get("title").getAsString();
                }
            }
            if (title == null) return Reply.error(422, "Unknown theme.");
        }
        if (title.isEmpty()) return Reply.error(422, "The ticket needs a theme or a title.");
        if (content.isEmpty()) return Reply.error(422, "The message is empty.");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", ids.incrementAndGet());
        ticket.addProperty("title", title);
        ticket.addProperty("date_created", now());
        ticket.add("content", new JsonArray());
        addMessage(user, ticket, content);
        synchronized (tickets) {
            tickets.computeIfAbsent(user, key -> new ArrayList<>()).add(0, ticket);
        }
        return Reply.ok(ticket);
    }

    /** The user writes in an existing ticket (PATCH tickets/{id}). */
    Reply reply(String user, long id, JsonObject body) {
        JsonObject ticket = find(user, id);
        if (ticket == null) return Reply.error(404, "Unknown ticket.");
        if ("close".equals(ticket.get("status").getAsString())) return Reply.error(422, "The ticket is closed.");
        String content = Ledger.text(Ledger.unwrap(body, "ticket_content"), "content").trim();
        if (content.isEmpty()) return Reply.error(422, "The message is empty.");
        addMessage(user, ticket, content);
        synchronized (tickets) {
            tickets.get(user).remove(ticket);
            tickets.get(user).add(0, ticket);
        }
        JsonObject reply = new JsonObject();
        reply.add("ticket_main", ticket);
        return Reply.ok(reply);
    }

    private void addMessage(String user, JsonObject ticket, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", ids.incrementAndGet());
        message.addProperty("content", content);
        message.add("translated_content", null);
        message.addProperty("userwrote", user);
        message.addProperty("wrote_by_name", "you");
        message.addProperty("date_add", now());
        ticket.getAsJsonArray("content").add(message);
        ticket.add("last_content", message);
        ticket.addProperty("lupdate", message.get("date_add").getAsString());
        ticket.addProperty("status", "read");
    }

    private JsonObject find(String user, long id) {
        synchronized (tickets) {
            for (JsonObject ticket : tickets.getOrDefault(user, List.of())) {
                if (ticket.get("id").getAsLong() == id) return ticket;
            }
        }
        return null;
    }

    private static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(Ledger.OFFSET);
    }

    // ---- activation dialog -----------------------------------------------------------------------------------------

    Reply dialog(String user) {
        return Reply.ok(dialogJson(state(user), null));
    }

    /**
     * The answer to the current step (multipart step_id, inputs[...], answer_id, files[]): checked against the step of
     * the settings; when it passes, the step is completed and the next one asked. After the last one the user is
     * verified.
     */
    Reply submit(String user, Map<String, String> form, List<String> files) {
        JsonObject state = state(user);
        JsonArray steps = settings.getAsJsonArray("activation_dialog");
        int index = state.get("step").getAsInt();
        JsonObject errors = new JsonObject();
        if (index >= steps.size() || !steps.get(index).getAsJsonObject().get("id").getAsString().equals(form.get("step_id"))) {
            errors.add("step_id", Ledger.list("expired"));
            return invalid(errors);
        }
        JsonObject step = steps.get(index).getAsJsonObject();
        String action = step.has("action_type") ? step.get("action_type").getAsString() : "";
        JsonObject inputs = new JsonObject();
        if (step.has("answers")) {
            for (JsonElement answer : step.getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().get("id").getAsString().equals(form.get("answer_id"))) {
                    inputs.add("answer", answer.getAsJsonObject().get("label"));
                }
            }
            if (!inputs.has("answer")) errors.add("answer_id", Ledger.list("Pick one of the answers."));
        }
        if (step.has("fields")) {
            for (JsonElement field : step.getAsJsonArray("fields")) {
                String name = field.getAsJsonObject().getAsJsonObject("data").get("name").getAsString();
                String value = form.getOrDefault("inputs[" + name + "]", "").trim();
                if (value.isEmpty()) errors.add(name, Ledger.list("Required"));
                else inputs.addProperty(name, value);
            }
        }
        if (action.equals("phone_confirmation")) {
            String code = form.getOrDefault("inputs[code]", "");
            if (code.isEmpty() || !code.equals(Ledger.text(state, "code"))) errors.add("code", Ledger.list("Wrong code"));
            else inputs.addProperty("code", code);
        }
        if ((step.has("document") || action.equals("video_verification")) && files.isEmpty()) {
            errors.add("files", Ledger.list("Attach a file."));
        }
        if (errors.size() > 0) return invalid(errors);
        JsonObject done = new JsonObject();
        done.add("inputs", inputs);
        JsonArray names = new JsonArray();
        files.forEach(names::add);
        done.add("files", names);
        JsonObject shown = step.deepCopy();
        shown.remove("id");
        shown.remove("answers");
        done.add("step", shown);
        state.getAsJsonArray("completed").add(done);
        state.addProperty("step", index + 1);
        String notice = null;
        if (index + 1 == steps.size()) {
            JsonObject known = users.get(user);
            known.addProperty("user_status", "active");
            known.addProperty("activation_dialog", false);
            notice = "Thank you, your account is verified.";
        }
        return Reply.ok(dialogJson(state, notice));
    }

    /** Sends the code of the phone step to the user's mobile (printed as the SMS); the reply carries it too. */
    Reply sendPhoneCode(String user) {
        String code = String.format("%04d", random.nextInt(10_000));
        state(user).addProperty("code", code);
        String mobile = Ledger.text(users.get(user), "mobile");
        System.out.println("[backend] SMS to " + mobile + ": " + code);
        JsonObject reply = new JsonObject();
        reply.addProperty("phone", mobile);
        reply.addProperty("code", code);
        reply.addProperty("wait_before_send", "60");
        return Reply.ok(reply);
    }

    Reply updatePhone(String user, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "").replace(" ", "");
        if (!phone.matches("\\+?[0-9]{10,15}")) {
            JsonObject errors = new JsonObject();
            errors.add("phone", Ledger.list("Invalid number"));
            return invalid(errors);
        }
        if (!phone.startsWith("+")) phone = "+" + phone;
        users.get(user).addProperty("mobile", phone);
        state(user).remove("code");
        JsonObject reply = new JsonObject();
        reply.addProperty("phone", phone);
        return Reply.ok(reply);
    }

    Reply reset(String user) {
        dialogs.remove(user);
        return Reply.ok(new JsonObject());
    }

    private JsonObject state(String user) {
        return dialogs.computeIfAbsent(user, key -> {
            JsonObject state = new JsonObject();
            state.addProperty("step", 0);
            state.add("completed", new JsonArray());
            return state;
        });
    }

    private JsonObject dialogJson(JsonObject state, String notice) {
        JsonArray steps = settings.getAsJsonArray("activation_dialog");
        int index = state.get("step").getAsInt();
        JsonObject dialog = new JsonObject();
        dialog.add("completed_steps", state.getAsJsonArray("completed").deepCopy());
        if (index < steps.size()) dialog.add("current_step", steps.get(index).getAsJsonObject().deepCopy());
        if (notice != null) dialog.addProperty("notice", notice);
        return dialog;
    }

    private static Reply invalid(JsonObject errors) {
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return new Reply(422, reply);
    }

    // ---- web operations confirmed from a push ----------------------------------------------------------------------

    /** A web operation waits for the user's confirmation (the test push of that kind starts one); returns its guid. */
    String startWebOperation(String user) {
        String guid = UUID.randomUUID().toString();
        webOperations.put(guid, user);
        System.out.println("[backend] web operation of " + user + " waits for confirmation: " + guid);
        return guid;
    }

    /** The guids of the web operations that still wait for confirmation. */
    java.util.Set<String> webOperationsWaiting() {
        return new java.util.HashSet<>(webOperations.keySet());
    }

    Reply confirmWebOperation(String user, JsonObject body) {
        String guid = Ledger.text(body, "guid");
        if (!user.equals(webOperations.get(guid))) return Reply.error(404, "Unknown operation.");
        webOperations.remove(guid);
        System.out.println("[backend] web operation " + guid + " confirmed (" + Ledger.text(body, "context") + ")");
        return Reply.ok(new JsonObject());
    }

    // ---- the app's background calls and the pushes sent to its token -----------------------------------------------

    /** push token -> the user whose app registered it last */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** push token -> the pushes sent to it that the device has not taken yet */
    private final Map<String, List<Map<String, String>>> pushes = new ConcurrentHashMap<>();
    /** username -> the app features the user's app reported last */
    private final Map<String, JsonObject> appFeatures = new ConcurrentHashMap<>();

    Reply appFeatures(String user, JsonObject body) {
        JsonElement features = body.get("app_features");
        if (features == null || !features.isJsonObject()) return Reply.error(422, "No app features.");
        appFeatures.put(user, features.getAsJsonObject());
        System.out.println("[backend] app features of " + user + ": " + features);
        return Reply.ok(new JsonObject());
    }

    JsonObject appFeatures(String user) {
        return appFeatures.get(user);
    }

    /** The app registers the device's push token: the user's pushes go to it from now on. */
    Reply pushSession(String user, JsonObject body) {
        String token = Ledger.text(body.has("push_session") ? body.getAsJsonObject("push_session") : null, "token");
        if (token.isEmpty()) return Reply.error(422, "No push token.");
        pushTokens.put(token, user);
        System.out.println("[backend] push session of " + user + ": " + token);
        return Reply.ok(new JsonObject());
    }

    String pushToken(String user) {
        return pushTokens.entrySet().stream().filter(e -> e.getValue().equals(user)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    /** The test push of that type (its text from the settings file); a web confirmation starts a web operation. */
    Reply testPush(String user, String type) {
        JsonObject sample = settings.getAsJsonObject("test_pushes").getAsJsonObject(type);
        if (sample == null) return Reply.error(422, "Unknown push type.");
        Map<String, String> push = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> entry : sample.entrySet()) push.put(entry.getKey(), entry.getValue().getAsString());
        push.put("type", type);
        if (type.equals("web_confirmation")) {
            push.put("guid", startWebOperation(user));
            push.put("expire_at", ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(10)
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ENGLISH)));
        }
        pushTokens.forEach((token, owner) -> {
            if (!owner.equals(user)) return;
            pushes.computeIfAbsent(token, t -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(push);
            System.out.println("[backend] push " + type + " to " + token);
        });
        if (!pushTokens.containsValue(user)) System.out.println("[backend] push " + type + " for " + user + ": no device registered");
        return Reply.ok(new JsonObject());
    }

    List<Map<String, String>> takePushes(String token) {
        List<Map<String, String>> sent = pushes.remove(token);
        return sent == null ? List.of() : new ArrayList<>(sent);
    }
}
