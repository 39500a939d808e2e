/*
 * Stand-in for the wallet's money side of the member API (accounts, history, fees, transfers, templates, P2P,
 * cards, remittances, mobile top-up, catalogs): the in-memory books of the replacement backend (Backend.java).
 * Balances, rates, fees and catalogs come from the settings file (stubs/backend/users.json).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Ledger {

    /** The feed's and the receipts' date form (a zone id after the seconds). */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /** The P2P list's, tickets' and card orders' date form (a numeric offset). */
    static final DateTimeFormatter OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final JsonObject settings;
    /** username -> the user's accounts (wallets and card wallets, as GET accounts lists them) */
    private final Map<String, List<JsonObject>> accounts = new ConcurrentHashMap<>();
    /** username -> the user's history rows, newest first */
    private final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    /** history id -> the receipt that GET account_histories/{id}/details answers */
    private final Map<Long, JsonObject> details = new ConcurrentHashMap<>();
    /** history id -> {"type", "content"} of the template that the transfer can be saved as */
    private final Map<Long, JsonObject> templateSources = new ConcurrentHashMap<>();
    /** username -> template id -> template */
    private final Map<String, Map<Long, JsonObject>> templates = new ConcurrentHashMap<>();
    /** P2P id -> transfer (kept with its sender, receiver, accounts, code and state) */
    private final Map<Long, JsonObject> p2ps = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> cardOrders = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    Ledger(JsonObject settings) {
        this.settings = settings;
    }

    /** Opens the books of a user of the settings file (or a new registration). */
    void addUser(JsonObject user) {
        String username = user.get("username").getAsString();
        List<JsonObject> own = new ArrayList<>();
        if (user.has("accounts")) {
            for (JsonElement account : user.getAsJsonArray("accounts")) own.add(account.getAsJsonObject().deepCopy());
        }
        accounts.put(username, own);
        history.put(username, new ArrayList<>());
        templates.put(username, new ConcurrentHashMap<>());
        List<JsonObject> orders = new ArrayList<>();
        if (user.has("card_orders")) {
            for (JsonElement order : user.getAsJsonArray("card_orders")) orders.add(order.getAsJsonObject().deepCopy());
        }
        cardOrders.put(username, orders);
    }

    // ---- catalogs -------------------------------------------------------------------------------------------

    Reply currencies() {
        return Reply.ok(settings.getAsJsonObject("currencies"));
    }

    Reply isoCountries() {
        JsonArray list = new JsonArray();
        for (JsonElement country : settings.getAsJsonArray("countries")) {
            JsonObject item = new JsonObject();
            item.add("code", country.getAsJsonObject().get("code"));
            item.add("name", country.getAsJsonObject().get("name"));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The card-payment rates against the base currency, with the markup of the settings. */
    Reply mcRates() {
        JsonObject rates = new JsonObject();
        String base = settings.get("rates_base").getAsString();
        for (Map.Entry<String, JsonElement> rate : settings.getAsJsonObject("rates").entrySet()) {
            if (rate.getKey().equals(base)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("rate", rate.getValue().getAsString());
            item.addProperty("markup", settings.get("rate_markup_percent").getAsString());
            rates.add(rate.getKey(), item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("base", base);
        reply.add("rates", rates);
        return Reply.ok(reply);
    }

    // ---- accounts and history -------------------------------------------------------------------------------

    Reply accountList(String user) {
        JsonArray list = new JsonArray();
        for (JsonObject account : accounts.get(user)) list.add(account.deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("accounts", list);
        return Reply.ok(reply);
    }

    /** Which transfer kinds each account allows: every wallet may send everywhere, cards are loaded from wallets. */
    Reply availableTransfers(String user) {
        JsonArray externalCard = new JsonArray();
        JsonArray webmoney = new JsonArray();
        JsonArray mobile = new JsonArray();
        JsonArray cashPickup = new JsonArray();
        JsonObject cardLoad = new JsonObject();
        cardLoad.add("USD", new JsonArray());
        cardLoad.add("EUR", new JsonArray());
        for (JsonObject account : accounts.get(user)) {
            long id = account.get("id").getAsLong();
            String currency = account.get("currency_label").getAsString();
            if (account.has("epscard")) {
                // A card is loaded from a wallet of either currency, through the transit wallet of the card's currency.
                long transit = id;
                for (JsonObject wallet : accounts.get(user)) {
                    if (!wallet.has("epscard") && currency(wallet).equals(currency)) transit = wallet.get("id").getAsLong();
                }
                long cardId = account.getAsJsonObject("epscard").get("id").getAsLong();
                for (String from : cardLoad.keySet()) cardLoad.getAsJsonArray(from).add(row(cardId, transit, currency, null));
                continue;
            }
            JsonObject configuration = new JsonObject();
            configuration.addProperty("currency", currency);
            externalCard.add(row(id, id, currency, configuration));
            webmoney.add(row(id, id, currency, configuration));
            mobile.add(row(id, id, currency, configuration));
            cashPickup.add(row(id, id, currency, configuration));
        }
        JsonObject reply = new JsonObject();
        reply.add("epscard_load", cardLoad);
        reply.add("external_card_out", externalCard);
        reply.add("webmoney_out", webmoney);
        reply.add("ding_connect", mobile);
        reply.add("cash_pickup_gcc_out", cashPickup);
        return Reply.ok(reply);
    }

    private static JsonObject row(long account, long target, String currency, JsonObject configuration) {
        JsonObject row = new JsonObject();
        row.addProperty("account", account);
        row.addProperty("target", target);
        row.addProperty("currency", currency);
        if (configuration != null) row.add("receive_configuration", configuration);
        return row;
    }

    /** The feed: the user's history rows (of one account when asked) and the news, newest first, paged. */
    Reply dashboard(String user, Map<String, String> query) {
        String only = query.getOrDefault("only", "account_history card_pending_history news");
        String accountId = query.get("account_id");
        String text = query.getOrDefault("q", "").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        if (only.contains("account_history")) {
            JsonObject account = accountId == null ? null : findAccount(user, accountId);
            if (accountId != null && account == null) return Reply.error(404, "Unknown account.");
            synchronized (history) {
                for (JsonObject row : history.get(user)) {
                    if (account != null && row.get("account_id").getAsLong() != account.get("id").getAsLong()) continue;
                    if (!text.isEmpty() && !(row.get("title").getAsString() + " " + row.get("description").getAsString())
                            .toLowerCase().contains(text)) continue;
                    rows.add(row);
                }
            }
        }
        if (only.contains("news") && accountId == null) {
            for (JsonElement news : settings.getAsJsonArray("news")) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "news");
                news.getAsJsonObject().entrySet().forEach(field -> item.add(field.getKey(), field.getValue()));
                item.addProperty("text", item.get("content").getAsString());
                rows.add(item);
            }
        }
        rows.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        JsonArray feed = new JsonArray();
        for (int i = skip; i < rows.size() && i < skip + count; i++) feed.add(rows.get(i));
        JsonObject reply = new JsonObject();
        reply.add("feed", feed);
        return Reply.ok(reply);
    }

    /** Publishes a news item dated now (a test asks for it, as the wallet's staff would publish one); gives its id. */
    synchronized long addNews(String title, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("id", ids.incrementAndGet());
        item.addProperty("date", ZonedDateTime.now(ZoneOffset.UTC).format(ISO));
        item.addProperty("title", title);
        item.addProperty("content", content);
        settings.getAsJsonArray("news").add(item);
        return item.get("id").getAsLong();
    }

    Reply historyDetails(String user, long id) {
        JsonObject receipt = details.get(id);
        if (receipt == null || !receipt.get("owner").getAsString().equals(user)) {
            return Reply.error(404, "Unknown account history.");
        }
        JsonObject reply = receipt.deepCopy();
        reply.remove("owner");
        return Reply.ok(reply);
    }

    // ---- P2P ----------------------------------------------------------------------------------------------------

    Reply p2pFee(String user, Map<String, String> query) {
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null) return wrongAmount();
        JsonObject sender = findAccount(user, query.get("sender_account_id"));
        if (sender == null) return unknownAccount();
        String currency = currency(sender);
        return Reply.ok(quote(amount, currency, currency, fee("p2p", amount)));
    }

    Reply p2pCreate(String user, JsonObject body) {
        JsonObject p2p = unwrap(body, "p2p");
        BigDecimal amount = amount(text(p2p, "amount"));
        if (amount == null) return wrongAmount();
        JsonObject sender = findAccount(user, text(p2p, "sender_account_id"));
        String receiverNumber = text(p2p, "receiver").replace(" ", "");
        String receiverUser = ownerOfNumber(receiverNumber);
        if (sender == null || receiverUser == null) return unknownAccount();
        JsonObject receiver = findAccount(receiverUser, receiverNumber);
        if (receiver.get("id").equals(sender.get("id"))) return Reply.error(422, "Sender and receiver are the same account.");
        String currency = currency(sender);
        if (!currency.equals(currency(receiver))) return Reply.error(422, "The receiver's wallet is in " + currency(receiver) + ".");
        BigDecimal fee = fee("p2p", amount);
        Reply refused = debit(sender, amount.add(fee));
        if (refused != null) return refused;
        String description = text(p2p, "description");
        long id = ids.incrementAndGet();
        JsonObject details = new JsonObject();
        details.add("sender_account", party(sender));
        details.add("receiver_account", party(receiver));
        details.addProperty("purpose_of_payment", description);
        details.add("amount_to_receive", money(amount, currency));
        JsonObject content = new JsonObject();
        content.addProperty("amount", amount.toPlainString());
        content.addProperty("comment", description);
        content.addProperty("sender_account_id", sender.get("id").getAsLong());
        content.addProperty("receiver_account_number", receiverNumber);
        long historyId = addHistory(user, sender, "out", "p2p", null, "wait", amount, fee, currency,
                "Transfer to " + receiverNumber, description, details, "p2p", content);
        JsonObject transfer = new JsonObject();
        transfer.addProperty("id", id);
        transfer.addProperty("sender", user);
        transfer.addProperty("receiver", receiverUser);
        transfer.addProperty("sender_account_id", sender.get("id").getAsLong());
        transfer.addProperty("receiver_account_id", receiver.get("id").getAsLong());
        transfer.addProperty("history_id", historyId);
        transfer.addProperty("amount", amount.toPlainString());
        transfer.addProperty("fee", fee.toPlainString());
        transfer.addProperty("currency", currency);
        transfer.addProperty("description", description);
        transfer.addProperty("protection_code", text(p2p, "protection_code"));
        transfer.addProperty("created_at", ZonedDateTime.now(ZoneOffset.UTC).format(OFFSET));
        transfer.addProperty("status", "wait");
        p2ps.put(id, transfer);
        return created(id, historyId);
    }

    /** The transfers waiting for this user to accept or decline them. */
    Reply p2pList(String user, Map<String, String> query) {
        String status = query.getOrDefault("status", "wait");
        boolean incoming = !"out".equals(query.get("direction"));
        JsonArray list = new JsonArray();
        for (JsonObject transfer : p2ps.values()) {
            if (!transfer.get(incoming ? "receiver" : "sender").getAsString().equals(user)) continue;
            if (!transfer.get("status").getAsString().equals(status)) continue;
            JsonObject item = new JsonObject();
            item.add("id", transfer.get("id"));
            item.add("created_at", transfer.get("created_at"));
            item.addProperty("title", "Transfer from " + number(account(transfer.get("sender_account_id").getAsLong())));
            item.add("description", transfer.get("description"));
            item.add("currency", transfer.get("currency"));
            // what the sender paid, fee included: the app shows amount less fee as what arrives, and accepting credits the amount
            item.addProperty("amount", new BigDecimal(transfer.get("amount").getAsString())
                    .add(new BigDecimal(transfer.get("fee").getAsString())).toPlainString());
            item.add("fee", transfer.get("fee"));
            item.addProperty("sender_wallet", number(account(transfer.get("sender_account_id").getAsLong())));
            item.addProperty("recipient_wallet", number(account(transfer.get("receiver_account_id").getAsLong())));
            item.addProperty("protection_code_required", !transfer.get("protection_code").getAsString().isEmpty());
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The receiver takes the money (with the sender's protection code when one was set). */
    Reply p2pAccept(String user, long id, JsonObject body) {
        JsonObject transfer = p2ps.get(id);
        if (transfer == null || !transfer.get("receiver").getAsString().equals(user)
                || !transfer.get("status").getAsString().equals("wait")) {
            return Reply.error(404, "Unknown transfer.");
        }
        String code = transfer.get("protection_code").getAsString();
        if (!code.isEmpty() && !code.equals(text(body, "protection_code"))) return Reply.error(422, "Wrong protection code.");
        JsonObject receiver = account(transfer.get("receiver_account_id").getAsLong());
        JsonObject sender = account(transfer.get("sender_account_id").getAsLong());
        BigDecimal amount = new BigDecimal(transfer.get("amount").getAsString());
        String currency = transfer.get("currency").getAsString();
        credit(receiver, amount);
        transfer.addProperty("status", "paid");
        setStatus(transfer.get("history_id").getAsLong(), "paid");
        JsonObject details = new JsonObject();
        details.add("sender_account", party(sender));
        details.add("receiver_account", party(receiver));
        details.add("purpose_of_payment", transfer.get("description"));
        details.add("total_sent", money(amount, currency));
        details.add("total_received", money(amount, currency));
        addHistory(user, receiver, "in", "p2p", null, "paid", amount, BigDecimal.ZERO, currency,
                "Transfer from " + number(sender), transfer.get("description").getAsString(), details, null, null);
        return Reply.ok(new JsonObject());
    }

    /** Declined by the receiver or called back by the sender: the sender gets the money and the fee back. */
    Reply p2pCancel(String user, long id) {
        JsonObject transfer = p2ps.get(id);
        if (transfer == null || !transfer.get("status").getAsString().equals("wait")
                || !(transfer.get("receiver").getAsString().equals(user) || transfer.get("sender").getAsString().equals(user))) {
            return Reply.error(404, "Unknown transfer.");
        }
        BigDecimal back = new BigDecimal(transfer.get("amount").getAsString()).add(new BigDecimal(transfer.get("fee").getAsString()));
        credit(account(transfer.get("sender_account_id").getAsLong()), back);
        transfer.addProperty("status", "return");
        setStatus(transfer.get("history_id").getAsLong(), "return");
        return Reply.ok(new JsonObject());
    }

    // ---- exchange between own wallets ----------------------------------------------------------------------------

    Reply exchangeFee(String user, Map<String, String> query) {
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null) return wrongAmount();
        JsonObject from = findAccount(user, query.get("from_account_id"));
        JsonObject to = findAccount(user, query.get("to_account_id"));
        if (from == null || to == null) return unknownAccount();
        return Reply.ok(quote(amount, currency(from), currency(to), fee("exchange", amount)));
    }

    Reply exchangeCreate(String user, JsonObject body) {
        JsonObject exchange = unwrap(body, "exchange");
        BigDecimal amount = amount(text(exchange, "amount"));
        if (amount == null) return wrongAmount();
        JsonObject from = findAccount(user, text(exchange, "from_account_id"));
        JsonObject to = findAccount(user, text(exchange, "to_account_id"));
        if (from == null || to == null || from == to) return unknownAccount();
        BigDecimal fee = fee("exchange", amount);
        Reply refused = debit(from, amount.add(fee));
        if (refused != null) return refused;
        BigDecimal received = convert(amount, currency(from), currency(to));
        credit(to, received);
        JsonObject details = new JsonObject();
        details.add("from_account", party(from));
        details.add("to_account", party(to));
        details.add("rate", rate(currency(from), currency(to)));
        details.add("amount", money(amount, currency(from)));
        details.add("total_sent", money(amount.add(fee), currency(from)));
        details.add("amount_to_receive", money(received, currency(to)));
        details.add("total_received", money(received, currency(to)));
        details.addProperty("purpose_of_payment", (String) null);  // every field of the receipt, null when it has none
        JsonObject content = new JsonObject();
        content.addProperty("from_amount", amount.toPlainString());
        content.addProperty("from_account_id", from.get("id").getAsLong());
        content.addProperty("to_account_id", to.get("id").getAsLong());
        long historyId = addHistory(user, from, "out", "exchange", null, "paid", amount, fee, currency(from),
                "Exchange " + currency(from) + " to " + currency(to), "To " + number(to), details, "exchange", content);
        addHistory(user, to, "in", "exchange", null, "paid", received, BigDecimal.ZERO, currency(to),
                "Exchange " + currency(from) + " to " + currency(to), "From " + number(from), details.deepCopy(), null, null);
        return created(historyId, historyId);
    }

    // ---- WebMoney -------------------------------------------------------------------------------------------------

    Reply webmoneyFee(String user, Map<String, String> query) {
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null) return wrongAmount();
        JsonObject account = findAccount(user, query.get("account_id"));
        if (account == null) return unknownAccount();
        BigDecimal fee = fee("1".equals(query.get("wmurgent")) ? "webmoney_urgent" : "webmoney", amount);
        return Reply.ok(quote(amount, currency(account), "USD", fee));
    }

    /** {"valid": true}, or the problems per field. */
    Reply webmoneyValidate(String user, JsonObject body) {
        JsonObject wm = unwrap(body, "wm");
        JsonObject errors = new JsonObject();
        if (findAccount(user, text(wm, "account_id")) == null) errors.add("account_id", list("Unknown account."));
        if (!text(wm, "wmz").matches("[Zz][0-9]{12}")) errors.add("wmz", list("A WMZ purse is Z and 12 digits."));
        if (amount(text(wm, "amount")) == null) errors.add("amount", list("Wrong amount."));
        String code = text(wm, "protection_code");
        if (!code.isEmpty() && !code.matches("[0-9A-Za-z]{4,}")) errors.add("protection_code", list("At least 4 letters or digits."));
        if (errors.size() > 0) {
            JsonObject reply = new JsonObject();
            reply.add("errors", errors);
            return new Reply(422, reply);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("valid", true);
        return Reply.ok(reply);
    }

    Reply webmoneyCreate(String user, JsonObject body) {
        JsonObject wm = unwrap(body, "wm");
        BigDecimal amount = amount(text(wm, "amount"));
        if (amount == null) return wrongAmount();
        JsonObject account = findAccount(user, text(wm, "account_id"));
        if (account == null) return unknownAccount();
        String purse = text(wm, "wmz").toUpperCase();
        if (!purse.matches("Z[0-9]{12}")) return Reply.error(422, "A WMZ purse is Z and 12 digits.");
        BigDecimal fee = fee("1".equals(text(wm, "urgent")) ? "webmoney_urgent" : "webmoney", amount);
        Reply refused = debit(account, amount.add(fee));
        if (refused != null) return refused;
        String comment = text(wm, "comment");
        JsonObject details = new JsonObject();
        details.add("account", party(account));
        details.addProperty("purpose_of_payment", comment);
        details.add("rate", rate(currency(account), "USD"));
        details.add("amount_to_receive", money(convert(amount, currency(account), "USD"), "USD"));
        JsonObject content = new JsonObject();
        content.addProperty("wmz", purse);
        content.addProperty("amount", amount.toPlainString());
        content.addProperty("details", comment);
        content.addProperty("account_id", account.get("id").getAsLong());
        content.addProperty("protection_code", text(wm, "kod"));
        long historyId = addHistory(user, account, "out", "webmoney", null, "paid", amount, fee, currency(account),
                "WebMoney " + purse, comment, details, "wm", content);
        return created(historyId, historyId);
    }

    // ---- external bank card ----------------------------------------------------------------------------------------

    Reply cardCountries(String user) {
        JsonObject external = settings.getAsJsonObject("external_card");
        JsonArray list = new JsonArray();
        for (String code : external.getAsJsonObject("sent_currencies").keySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("code", code);
            item.addProperty("name", countryName(code));
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("selected", countryOf(user));
        return Reply.ok(reply);
    }

    Reply sentCurrencies(Map<String, String> query) {
        JsonElement currencies = settings.getAsJsonObject("external_card").getAsJsonObject("sent_currencies")
                .get(query.getOrDefault("card_country_code", ""));
        if (currencies == null) return Reply.error(404, "Cards of this country are not served.");
        return Reply.ok(currencies);
    }

    Reply externalCardFee(String user, Map<String, String> query) {
        JsonObject account = findAccount(user, query.get("account_id"));
        if (account == null) return unknownAccount();
        String sent = query.getOrDefault("sent_currency", currency(account));
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null && amount(query.get("sent_amount")) != null) {
            amount = convert(amount(query.get("sent_amount")), sent, currency(account));
        }
        if (amount == null) return wrongAmount();
        return Reply.ok(quote(amount, currency(account), sent, fee("external_card", amount)));
    }

    Reply externalCardNotice(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        reply.addProperty("notice", settings.getAsJsonObject("external_card").get("notice").getAsString());
        return Reply.ok(reply);
    }

    Reply externalCardCreate(String user, JsonObject body) {
        JsonObject order = unwrap(body, "external_card_transaction");
        JsonObject account = findAccount(user, text(order, "account_id"));
        if (account == null) return unknownAccount();
        String sent = text(order, "sent_currency").isEmpty() ? currency(account) : text(order, "sent_currency");
        BigDecimal amount = amount(text(order, "amount"));
        if (amount == null && amount(text(order, "sent_amount")) != null) {
            amount = convert(amount(text(order, "sent_amount")), sent, currency(account));
        }
        if (amount == null) return wrongAmount();
        String cardNumber = text(order, "card_number").replace(" ", "");
        if (text(order, "template_id").isEmpty() && !cardNumber.matches("[0-9]{13,19}")) {
            return Reply.error(422, "Wrong card number.");
        }
        if (!text(order, "template_id").isEmpty()) {  // the template's card, which the app knows only masked
            JsonObject template = templates.get(user).get(Long.parseLong(text(order, "template_id")));
            if (template == null || !template.get("type").getAsString().equals("external_card")) return Reply.error(404, "Unknown template.");
            cardNumber = text(template.getAsJsonObject("content"), "masked_card_number");
        }
        BigDecimal fee = fee("external_card", amount);
        Reply refused = debit(account, amount.add(fee));
        if (refused != null) return refused;
        String masked = cardNumber.length() < 10 ? cardNumber
                : cardNumber.substring(0, 6) + "*".repeat(cardNumber.length() - 10) + cardNumber.substring(cardNumber.length() - 4);
        JsonObject details = new JsonObject();
        details.add("account", party(account));
        details.addProperty("card_country_name", countryName(text(order, "card_country_code")));
        details.addProperty("masked_card_number", masked);
        details.addProperty("card_name", text(order, "card_name"));
        details.addProperty("purpose_of_payment", text(order, "comment"));
        details.add("rate", rate(currency(account), sent));
        details.add("amount_to_receive", money(convert(amount, currency(account), sent), sent));
        JsonObject content = new JsonObject();
        content.addProperty("account_id", account.get("id").getAsLong());
        content.addProperty("amount", amount.toPlainString());
        content.addProperty("comment", text(order, "comment"));
        content.addProperty("masked_card_number", masked);
        content.addProperty("card_name", text(order, "card_name"));
        content.addProperty("sent_currency", sent);
        content.addProperty("card_country_code", text(order, "card_country_code"));
        content.addProperty("card_data_guid", "card-" + ids.incrementAndGet());
        long historyId = addHistory(user, account, "out", "external_card", null, "paid", amount, fee, currency(account),
                "Card " + masked, text(order, "comment"), details, "external_card", content);
        return created(historyId, historyId);
    }

    // ---- own cards: load, unload, orders, activation ---------------------------------------------------------------

    Reply cardLoadFee(String user, String cardId, Map<String, String> query) {
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null) return wrongAmount();
        JsonObject card = findAccount(user, cardId);
        JsonObject wallet = findAccount(user, query.get("account_id"));
        if (card == null || wallet == null) return unknownAccount();
        return Reply.ok(quote(amount, currency(wallet), currency(card), fee("card_load", amount)));
    }

    Reply cardLoad(String user, String cardId, JsonObject body) {
        BigDecimal amount = amount(text(body, "amount"));
        if (amount == null) return wrongAmount();
        JsonObject card = findAccount(user, cardId);
        JsonObject wallet = findAccount(user, text(body, "account_id"));
        if (card == null || wallet == null || card == wallet) return unknownAccount();
        BigDecimal fee = fee("card_load", amount);
        Reply refused = debit(wallet, amount.add(fee));
        if (refused != null) return refused;
        BigDecimal received = convert(amount, currency(wallet), currency(card));
        credit(card, received);
        JsonObject details = new JsonObject();
        details.add("account", party(wallet));
        details.addProperty("masked_card_number", card.getAsJsonObject("epscard").get("masked_number").getAsString());
        details.add("rate", rate(currency(wallet), currency(card)));
        details.add("amount_to_receive", money(received, currency(card)));
        long historyId = addHistory(user, wallet, "out", "card_load", null, "paid", amount, fee, currency(wallet),
                "Card load", card.get("name").getAsString(), details, "epsload", null);
        addHistory(user, card, "in", "card_load", null, "paid", received, BigDecimal.ZERO, currency(card),
                "Card load", "From " + number(wallet), details.deepCopy(), null, null);
        return created(historyId, historyId);
    }

    Reply cardUnload(String user, String cardId, JsonObject body) {
        BigDecimal amount = amount(text(body, "amount"));
        if (amount == null) return wrongAmount();
        JsonObject card = findAccount(user, cardId);
        JsonObject wallet = findAccount(user, text(body, "account_id"));
        if (card == null || wallet == null || card == wallet) return unknownAccount();
        Reply refused = debit(card, amount);
        if (refused != null) return refused;
        BigDecimal received = convert(amount, currency(card), currency(wallet));
        credit(wallet, received);
        JsonObject details = new JsonObject();
        details.add("account", party(wallet));
        details.add("rate", rate(currency(card), currency(wallet)));
        details.add("amount_to_receive", money(received, currency(wallet)));
        long historyId = addHistory(user, card, "out", "card_unload", null, "paid", amount, BigDecimal.ZERO, currency(card),
                "Card unload", "To " + number(wallet), details, null, null);
        addHistory(user, wallet, "in", "card_unload", null, "paid", received, BigDecimal.ZERO, currency(wallet),
                "Card unload", card.get("name").getAsString(), details.deepCopy(), null, null);
        return created(historyId, historyId);
    }

    Reply cardOrderList(String user) {
        JsonArray list = new JsonArray();
        for (JsonObject order : cardOrders.get(user)) list.add(order);
        return Reply.ok(list);
    }

    /** The number typed from a delivered card activates the order it matches; the card joins the accounts. */
    Reply activateCard(String user, JsonObject body) {
        String number = text(body, "card_number").replace(" ", "");
        List<JsonObject> orders = cardOrders.get(user);
        for (JsonObject order : orders) {
            String masked = order.get("masked_card_number").getAsString().replace(" ", "");
            // The whole number, or the digits the app's activation sheet asks for: those after the 12 it shows.
            int offset = masked.length() - number.length();
            if (number.isEmpty() || offset != 0 && offset != masked.length() - 4) continue;
            boolean matches = true;
            for (int i = 0; i < number.length(); i++) {
                char c = masked.charAt(offset + i);
                if (c != '*' && c != number.charAt(i)) matches = false;
            }
            if (!matches) continue;
            orders.remove(order);
            JsonObject card = new JsonObject();
            card.addProperty("id", ids.incrementAndGet());
            card.addProperty("masked_number", masked);
            card.addProperty("currency", order.get("currency").getAsString());
            card.addProperty("load_enabled?", true);
            card.addProperty("status", "active");
            card.addProperty("is_virtual", false);
            JsonObject account = new JsonObject();
            account.addProperty("id", ids.incrementAndGet());
            account.addProperty("name", "Debit card " + masked.substring(masked.length() - 4));
            account.addProperty("number", String.valueOf(4000_0000_0000_0000L + ids.incrementAndGet()));
            account.addProperty("balance", "0.00");
            account.addProperty("currency_label", order.get("currency").getAsString());
            account.addProperty("code", "CARD");
            account.addProperty("type", "CARD");
            account.add("epscard", card);
            accounts.get(user).add(account);
            return Reply.ok(new JsonObject());
        }
        return Reply.error(422, "No card on the way has this number.");
    }

    // ---- cash pickups (GCC, PrivatBank, contact) ------------------------------------------------------------------

    Reply cashPickupCountries() {
        return Reply.ok(settings.getAsJsonObject("cash_pickups").getAsJsonObject("countries"));
    }

    Reply cashPickupNew(Map<String, String> query) {
        JsonObject pickups = settings.getAsJsonObject("cash_pickups");
        String type = query.getOrDefault("type", "");
        if (type.equals("local_payment_pb")) return Reply.ok(pickups.getAsJsonObject("privat_bank"));
        JsonElement gcc = pickups.getAsJsonObject("gcc").get(query.getOrDefault("country_code", ""));
        if (!type.equals("local_payment_ge") || gcc == null) return Reply.error(404, "No cash pickup of this kind here.");
        return Reply.ok(gcc);
    }

    /** GCC: the amount is what is paid out, in the payout currency; the account pays it converted, with the fee. */
    Reply gccFee(String user, Map<String, String> query) {
        BigDecimal payout = amount(query.get("amount"));
        if (payout == null) return wrongAmount();
        JsonObject account = findAccount(user, query.get("account_id"));
        if (account == null) return unknownAccount();
        String payoutCurrency = query.getOrDefault("sent_currency", currency(account));
        BigDecimal amount = convert(payout, payoutCurrency, currency(account));
        BigDecimal fee = fee("cash_pickup", amount);
        JsonObject reply = new JsonObject();
        reply.add("amount", money(amount, currency(account)));
        reply.add("sentAmount", money(amount, currency(account)));
        reply.add("payout_amount", money(payout, payoutCurrency));
        reply.add("fee", money(fee, currency(account)));
        reply.add("total", money(amount.add(fee), currency(account)));
        reply.addProperty("rate", rateText(currency(account), payoutCurrency));
        return Reply.ok(reply);
    }

    /** PrivatBank: the amount is what the account pays; it is paid out converted to the sent currency. */
    Reply privatBankFee(String user, Map<String, String> query) {
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null) return wrongAmount();
        JsonObject account = findAccount(user, query.get("account_id"));
        if (account == null) return unknownAccount();
        String sent = query.getOrDefault("sent_currency", "UAH");
        BigDecimal fee = fee("cash_pickup", amount);
        JsonObject reply = new JsonObject();
        reply.add("amount", money(amount, currency(account)));
        reply.add("sentAmount", money(convert(amount, currency(account), sent), sent));
        reply.add("fee", money(fee, currency(account)));
        reply.add("total", money(amount.add(fee), currency(account)));
        reply.addProperty("rate", rateText(currency(account), sent));
        return Reply.ok(reply);
    }

    /**
     * The contact form of the country: its fields with the values given so far; complete once the account and each
     * required conditional field (those the app asks the form again for) have one. An empty required text field is
     * refused by contactValidate on Continue.
     */
    Reply contactForm(String user, JsonObject body) {
        JsonObject contact = settings.getAsJsonObject("cash_pickups").getAsJsonObject("contact");
        String key = contact.get("key").getAsString();
        JsonObject given = body.has(key) ? body.getAsJsonObject(key) : new JsonObject();
        JsonArray fields = new JsonArray();
        boolean complete = findAccount(user, text(given, "account_id")) != null;
        for (JsonElement element : contact.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject().deepCopy();
            String value = text(given, field.get("key").getAsString());
            field.addProperty("value", value.isEmpty() ? null : value);
            if (field.get("required").getAsBoolean() && field.get("conditional").getAsBoolean() && value.isEmpty()) complete = false;
            fields.add(field);
        }
        JsonArray accountIds = new JsonArray();
        for (JsonObject account : accounts.get(user)) {
            if (!account.has("epscard")) accountIds.add(account.get("id").getAsString());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        reply.add("account_ids", accountIds);
        reply.add("sent_currency", contact.get("sent_currency"));
        reply.addProperty("complete", complete);
        reply.add("amount_min", contact.get("amount_min"));
        reply.add("fields", fields);
        reply.add("request_id", body.get("request_id"));
        return Reply.ok(reply);
    }

    Reply contactFee(String user, JsonObject body) {
        JsonObject contact = settings.getAsJsonObject("cash_pickups").getAsJsonObject("contact");
        JsonObject given = unwrap(body, contact.get("key").getAsString());
        JsonObject account = findAccount(user, text(given, "account_id"));
        if (account == null) return unknownAccount();
        String sent = contact.get("sent_currency").getAsString();
        BigDecimal amount = amount(text(given, "amount"));
        if (amount == null && amount(text(given, "sent_amount")) != null) {
            amount = convert(amount(text(given, "sent_amount")), sent, currency(account));
        }
        if (amount == null) return wrongAmount();
        BigDecimal fee = fee("cash_pickup", amount);
        JsonObject reply = new JsonObject();
        reply.add("amount", money(amount, currency(account)));
        reply.add("sentAmount", money(convert(amount, currency(account), sent), sent));
        reply.add("fee", money(fee, currency(account)));
        reply.add("total", money(amount.add(fee), currency(account)));
        reply.add("rate", rate(currency(account), sent));
        reply.add("request_id", body.get("request_id"));
        return Reply.ok(reply);
    }

    Reply contactValidate(String user, JsonObject body) {
        JsonObject contact = settings.getAsJsonObject("cash_pickups").getAsJsonObject("contact");
        JsonObject given = unwrap(body, contact.get("key").getAsString());
        JsonObject errors = new JsonObject();
        for (JsonElement element : contact.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String fieldKey = field.get("key").getAsString();
            if (field.get("required").getAsBoolean() && text(given, fieldKey).isEmpty()) errors.add(fieldKey, list("Required"));
        }
        if (findAccount(user, text(given, "account_id")) == null) errors.add("account_id", list("Unknown account."));
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        reply.add("request_id", body.get("request_id"));
        return new Reply(errors.size() == 0 ? 200 : 422, reply);
    }

    /** Sends a cash remittance of whichever kind the body carries (GCC, PrivatBank or the contact form). */
    Reply cashPickupCreate(String user, JsonObject body) {
        String contactKey = settings.getAsJsonObject("cash_pickups").getAsJsonObject("contact").get("key").getAsString();
        String country = text(body, "country_code");
        JsonObject order;
        String agent;
        String templateType;
        BigDecimal amount;
        String sentCurrency;
        JsonObject account;
        if (body.has("local_payment_ge")) {
            order = body.getAsJsonObject("local_payment_ge");
            agent = "gcc";
            templateType = "cash_pickup_gcc";
            account = findAccount(user, text(order, "account_id"));
            JsonElement catalog = settings.getAsJsonObject("cash_pickups").getAsJsonObject("gcc").get(country);
            BigDecimal payout = amount(text(order, "payout_amount"));
            if (payout == null) return wrongAmount();
            if (account == null) return unknownAccount();
            sentCurrency = catalog == null ? currency(account) : catalog.getAsJsonObject().get("payout_currency").getAsString();
            amount = convert(payout, sentCurrency, currency(account));
        } else if (body.has("local_payment_pb")) {
            order = body.getAsJsonObject("local_payment_pb");
            agent = "privat_bank";
            templateType = "cash_pickup_pb";
            account = findAccount(user, text(order, "account_id"));
            amount = amount(text(order, "amount"));
            if (amount == null) return wrongAmount();
            if (account == null) return unknownAccount();
            sentCurrency = text(order, "sent_currency").isEmpty() ? "UAH" : text(order, "sent_currency");
        } else if (body.has(contactKey)) {
            order = body.getAsJsonObject(contactKey);
            agent = "contact";
            templateType = "cash_pickup_contact";
            account = findAccount(user, text(order, "account_id"));
            if (account == null) return unknownAccount();
            sentCurrency = settings.getAsJsonObject("cash_pickups").getAsJsonObject("contact").get("sent_currency").getAsString();
            amount = amount(text(order, "amount"));
            if (amount == null && amount(text(order, "sent_amount")) != null) {
                amount = convert(amount(text(order, "sent_amount")), sentCurrency, currency(account));
            }
            if (amount == null) return wrongAmount();
        } else {
            return Reply.error(422, "No remittance in the request.");
        }
        BigDecimal fee = fee("cash_pickup", amount);
        Reply refused = debit(account, amount.add(fee));
        if (refused != null) return refused;
        String receiver = (text(order, "receiver_first_name") + " " + text(order, "receiver_last_name")).trim();
        JsonObject details = new JsonObject();
        details.add("account", party(account));
        details.addProperty("receiver_name", receiver);
        details.addProperty("destination_country_name", countryName(country));
        details.addProperty("receiver_address", text(order, "receiver_address"));
        details.add("rate", rate(currency(account), sentCurrency));
        details.add("amount_to_receive", money(convert(amount, currency(account), sentCurrency), sentCurrency));
        JsonObject content = order.deepCopy();
        content.addProperty("country_code", country);
        content.addProperty("account_id", account.get("id").getAsLong());
        if (agent.equals("gcc")) content.addProperty("payout_currency", sentCurrency);
        long historyId = addHistory(user, account, "out", "cash_remittance", agent, "paid", amount, fee, currency(account),
                "Cash pickup to " + receiver, countryName(country), details, templateType, content);
        return created(historyId, historyId);
    }

    // ---- mobile top-up (ding_connect) ------------------------------------------------------------------------------

    /** What the phone number tells: its country, regions, providers and their products, with the first ones picked. */
    Reply phoneInfo(Map<String, String> query) {
        JsonObject ding = settings.getAsJsonObject("ding_connect");
        String phone = query.getOrDefault("phone", "").replace(" ", "");
        for (JsonElement element : ding.getAsJsonArray("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (!phone.startsWith(country.get("prefix").getAsString())) continue;
            String countryCode = country.get("country_iso").getAsString();
            JsonArray countries = new JsonArray();
            countries.add(country);
            JsonArray regions = select(ding.getAsJsonArray("regions"), "country_iso", countryCode);
            String region = regions.isEmpty() ? null : regions.get(0).getAsJsonObject().get("region_code").getAsString();
            JsonArray providers = select(ding.getAsJsonArray("providers"), "region_code", region);
            String provider = providers.isEmpty() ? null : providers.get(0).getAsJsonObject().get("provider_code").getAsString();
            JsonObject reply = new JsonObject();
            reply.add("countries", countries);
            reply.add("regions", regions);
            reply.add("providers", providers);
            reply.add("products", select(ding.getAsJsonArray("products"), "provider_code", provider));
            reply.addProperty("country_code", countryCode);
            reply.addProperty("selected_region_code", region);
            reply.addProperty("selected_provider_code", provider);
            return Reply.ok(reply);
        }
        return Reply.error(404, "No operator serves this number.");
    }

    Reply dingList(String list, String key, String value) {
        return Reply.ok(select(settings.getAsJsonObject("ding_connect").getAsJsonArray(list), key, value));
    }

    Reply topUpFee(String user, Map<String, String> query) {
        BigDecimal amount = amount(query.get("amount"));
        if (amount == null) return wrongAmount();
        JsonObject account = findAccount(user, query.get("account_id"));
        if (account == null) return unknownAccount();
        JsonObject product = settings.getAsJsonObject("ding_connect").getAsJsonArray("products").get(0).getAsJsonObject();
        amount = inAccountCurrency(amount, product, account);
        return Reply.ok(quote(amount, currency(account), currency(account), fee("mobile", amount)));
    }

    Reply topUp(String user, JsonObject body) {
        JsonObject order = unwrap(body, "mobile_top_up");
        BigDecimal amount = amount(text(order, "amount"));
        if (amount == null) return wrongAmount();
        JsonObject account = findAccount(user, text(order, "account_id"));
        if (account == null) return unknownAccount();
        JsonArray products = select(settings.getAsJsonObject("ding_connect").getAsJsonArray("products"), "sku_code", text(order, "sku"));
        if (products.isEmpty()) return Reply.error(422, "Unknown product.");
        amount = inAccountCurrency(amount, products.get(0).getAsJsonObject(), account);
        BigDecimal fee = fee("mobile", amount);
        Reply refused = debit(account, amount.add(fee));
        if (refused != null) return refused;
        JsonObject details = new JsonObject();
        details.addProperty("country_code", text(order, "country_code"));
        details.addProperty("to", text(order, "phone"));
        details.add("transit_account", party(account));
        JsonObject content = order.deepCopy();
        content.addProperty("account_id", account.get("id").getAsLong());
        long historyId = addHistory(user, account, "out", "mobile", null, "paid", amount, fee, currency(account),
                "Mobile " + text(order, "phone"), products.get(0).getAsJsonObject().get("default_display_text").getAsString(),
                details, "ding_connect", content);
        return created(historyId, historyId);
    }

    /** A top-up's amount is in its product's send currency (the catalogue's); the account pays it in its own. */
    private BigDecimal inAccountCurrency(BigDecimal sent, JsonObject product, JsonObject account) {
        return convert(sent, product.getAsJsonObject("minimum").get("send_currency_iso").getAsString(), currency(account));
    }

    // ---- templates -------------------------------------------------------------------------------------------------

    Reply templateList(String user) {
        JsonArray list = new JsonArray();
        templates.get(user).values().stream().sorted((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()))
                .forEach(list::add);
        return Reply.ok(list);
    }

    Reply templateFromHistory(String user, JsonObject body) {
        JsonObject template = unwrap(body, "template");
        String name = text(template, "name").trim();
        if (name.isEmpty() || name.length() > 32) return Reply.error(422, "A template's name has 1 to 32 characters.");
        long historyId;
        try {
            historyId = Long.parseLong(text(template, "account_history_id"));
        } catch (NumberFormatException e) {
            return Reply.error(404, "Unknown account history.");
        }
        JsonObject receipt = details.get(historyId);
        JsonObject source = templateSources.get(historyId);
        if (receipt == null || !receipt.get("owner").getAsString().equals(user)) return Reply.error(404, "Unknown account history.");
        if (source == null) return Reply.error(422, "This transfer can't be saved as a template.");
        JsonObject saved = new JsonObject();
        saved.addProperty("id", ids.incrementAndGet());
        saved.addProperty("name", name);
        saved.add("type", source.get("type"));
        saved.add("content", source.get("content").deepCopy());
        templates.get(user).put(saved.get("id").getAsLong(), saved);
        return Reply.ok(saved);
    }

    Reply templateRename(String user, long id, JsonObject body) {
        JsonObject saved = templates.get(user).get(id);
        if (saved == null) return Reply.error(404, "Unknown template.");
        String name = text(unwrap(body, "template"), "name").trim();
        if (name.isEmpty() || name.length() > 32) return Reply.error(422, "A template's name has 1 to 32 characters.");
        saved.addProperty("name", name);
        return Reply.ok(saved);
    }

    Reply templateDelete(String user, long id) {
        return templates.get(user).remove(id) == null ? Reply.error(404, "Unknown template.") : Reply.ok(new JsonObject());
    }

    // ---- the books -------------------------------------------------------------------------------------------------

    /** Writes a history row (and its receipt) on the account; returns its id. */
    private long addHistory(String user, JsonObject account, String direction, String category, String agent, String status,
                            BigDecimal amount, BigDecimal fee, String currency, String title, String description,
                            JsonObject receipt, String templateType, JsonObject templateContent) {
        long id = ids.incrementAndGet();
        String now = ZonedDateTime.now(ZoneOffset.UTC).format(ISO);
        BigDecimal total = amount.add(fee);
        JsonObject row = new JsonObject();
        row.addProperty("type", "account_history");
        row.addProperty("id", id);
        row.add("account_id", account.get("id"));
        row.addProperty("type_act", direction);
        row.addProperty("direction", direction);
        row.addProperty("category", category);
        row.addProperty("transfer_type", category);
        row.addProperty("status", status);
        row.addProperty("currency", currency);
        row.addProperty("summ", total.toPlainString());
        row.add("amount", money(amount, currency));
        row.add("total", money(total, currency));
        row.add("fee", money(fee, currency));
        row.addProperty("title", title);
        row.addProperty("description", description == null ? "" : description);
        row.addProperty("details", description == null ? "" : description);
        row.addProperty("template_available", templateType != null);
        row.addProperty("date", now);
        synchronized (history) {
            history.get(user).add(0, row);
        }
        receipt.addProperty("owner", user);
        receipt.addProperty("type_act", direction);
        receipt.addProperty("category", category);
        if (agent != null) receipt.addProperty("payment_agent", agent);
        receipt.addProperty("created_at", now);
        receipt.addProperty("status", status);
        receipt.addProperty("description", description == null ? "" : description);
        receipt.add("total", money(total, currency));
        receipt.add("fee", money(fee, currency));
        if (!receipt.has("amount_to_receive")) receipt.add("amount_to_receive", money(amount, currency));
        if (!receipt.has("rate")) receipt.add("rate", rate(currency, currency));
        details.put(id, receipt);
        if (templateType != null) {
            JsonObject source = new JsonObject();
            source.addProperty("type", templateType);
            source.add("content", templateContent == null ? new JsonObject() : templateContent);
            templateSources.put(id, source);
        }
        return id;
    }

    private void setStatus(long historyId, String status) {
        synchronized (history) {
            for (List<JsonObject> rows : history.values()) {
                for (JsonObject row : rows) if (row.get("id").getAsLong() == historyId) row.addProperty("status", status);
            }
        }
        if (details.containsKey(historyId)) details.get(historyId).addProperty("status", status);
    }

    /** Takes the sum off the balance, or answers why not. */
    private synchronized Reply debit(JsonObject account, BigDecimal sum) {
        BigDecimal balance = new BigDecimal(account.get("balance").getAsString());
        if (balance.compareTo(sum) < 0) return Reply.error(422, "Insufficient funds.");
        account.addProperty("balance", balance.subtract(sum).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return null;
    }

    private synchronized void credit(JsonObject account, BigDecimal sum) {
        BigDecimal balance = new BigDecimal(account.get("balance").getAsString());
        account.addProperty("balance", balance.add(sum).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** The user's account by its id, its number (spaces ignored) or its card's id; null when none is theirs. */
    JsonObject findAccount(String user, String ref) {
        if (ref == null || ref.isBlank() || !accounts.containsKey(user)) return null;
        String key = ref.replace(" ", "");
        for (JsonObject account : accounts.get(user)) {
            if (account.get("id").getAsString().equals(key) || number(account).equals(key)) return account;
            if (account.has("epscard") && account.getAsJsonObject("epscard").get("id").getAsString().equals(key)) return account;
        }
        return null;
    }

    private JsonObject account(long id) {
        for (List<JsonObject> own : accounts.values()) {
            for (JsonObject account : own) if (account.get("id").getAsLong() == id) return account;
        }
        return null;
    }

    private String ownerOfNumber(String number) {
        for (Map.Entry<String, List<JsonObject>> own : accounts.entrySet()) {
            for (JsonObject account : own.getValue()) {
                if (!account.has("epscard") && number(account).equals(number)) return own.getKey();
            }
        }
        return null;
    }

    private static String number(JsonObject account) {
        return account == null ? "" : account.get("number").getAsString().replace(" ", "");
    }

    private static String currency(JsonObject account) {
        return account.get("currency_label").getAsString();
    }

    private static JsonObject party(JsonObject account) {
        JsonObject party = new JsonObject();
        party.addProperty("number", number(account));
        party.addProperty("name", account.get("name").getAsString());
        return party;
    }

    private String countryOf(String user) {
        for (JsonElement element : settings.getAsJsonArray("users")) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("username").getAsString().equals(user)) return known.get("country_code").getAsString();
        }
        return null;
    }

    private String countryName(String code) {
        for (JsonElement country : settings.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equals(code)) {
                return country.getAsJsonObject().get("name").getAsString();
            }
        }
        return code;
    }

    /** A positive amount with at most two decimals (a comma counts as the point), or null. */
    static BigDecimal amount(String text) {
        if (text == null) return null;
        try {
            BigDecimal amount = new BigDecimal(text.replace(" ", "").replace(",", "."));
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2, RoundingMode.UNNECESSARY) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The fee of the settings for this kind of transfer: a percent of the amount, at least the minimum. */
    private BigDecimal fee(String kind, BigDecimal amount) {
        JsonObject fee = settings.getAsJsonObject("fees").getAsJsonObject(kind);
        BigDecimal percent = amount.multiply(new BigDecimal(fee.get("percent").getAsString()))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return percent.max(new BigDecimal(fee.get("minimum").getAsString())).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal rateValue(String from, String to) {
        JsonObject rates = settings.getAsJsonObject("rates");
        return new BigDecimal(rates.get(to).getAsString()).divide(new BigDecimal(rates.get(from).getAsString()), 6, RoundingMode.HALF_UP);
    }

    private BigDecimal convert(BigDecimal amount, String from, String to) {
        return from.equals(to) ? amount : amount.multiply(rateValue(from, to)).setScale(2, RoundingMode.HALF_UP);
    }

    private String rateText(String from, String to) {
        return rateValue(from, to).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private JsonObject rate(String from, String to) {
        JsonObject rate = new JsonObject();
        rate.addProperty("value", rateText(from, to));
        rate.addProperty("from_currency", from);
        rate.addProperty("to_currency", to);
        return rate;
    }

    /** The quote the fee requests read: what leaves the account, what arrives, the fee, the total and the rate. */
    private JsonObject quote(BigDecimal amount, String from, String to, BigDecimal fee) {
        JsonObject quote = new JsonObject();
        quote.add("fromAmount", money(amount, from));
        quote.add("toAmount", money(convert(amount, from, to), to));
        quote.add("fee", money(fee, from));
        quote.add("total", money(amount.add(fee), from));
        quote.addProperty("rate", rateText(from, to));
        return quote;
    }

    static JsonObject money(BigDecimal value, String currency) {
        JsonObject money = new JsonObject();
        money.addProperty("value", value.setScale(2, RoundingMode.HALF_UP).toPlainString());
        money.addProperty("currency", currency);
        return money;
    }

    private static Reply created(long id, long historyId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(id));
        reply.addProperty("account_history_id", String.valueOf(historyId));
        return Reply.ok(reply);
    }

    private static JsonArray select(JsonArray items, String key, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement item : items) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (value != null && field != null && field.getAsString().equals(value)) selected.add(item);
        }
        return selected;
    }

    static JsonArray list(String text) {
        JsonArray list = new JsonArray();
        list.add(text);
        return list;
    }

    /** The object under the key when the body wraps one, else the body itself. */
    static JsonObject unwrap(JsonObject body, String key) {
        JsonElement inner = body.get(key);
        return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : body;
    }

    /** A field as text ("" when missing or null). */
    static String text(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static Reply wrongAmount() {
        return Reply.error(422, "Wrong amount.");
    }

    private static Reply unknownAccount() {
        return Reply.error(404, "Unknown account.");
    }
}
