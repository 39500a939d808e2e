/*
 * Walks alice through an exchange from her USD wallet to her EUR wallet. It checks that the source
 * wallet can't also be picked as the destination and that the fee and credited total show before
 * sending. After the PIN confirmation, the backend balances of wallets 12 and 13 must have moved.
 * Other job tests reuse the static helpers pick, shown and balance for account pickers and account
 * lookups.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D3, D8: alice exchanges dollars for euros between her own wallets, sees rate and fee, confirms with her PIN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ExchangeTest extends JobTest {

    /** Opens the account picker under that container and taps the account on its sheet. */
    static void pick(Activity activity, String pickerId, String account) throws Exception {
        tap(activity, pickerId + "/card");
        tapText(activity, account);
    }

    /**
     * Returns the picker's account name only while its name view is shown, so null means the
     * picker holds no account; the destination check relies on that.
     */
    static String shown(Activity activity, String pickerId) {
        TextView name = AppDriver.view(activity, pickerId).findViewById(com.elrovel.R.id.name);
        return name.isShown() ? name.getText().toString() : null;
    }

    /**
     * Finds the account with that id in an accounts reply and returns its balance as the server's
     * string, or null when no account has that id.
     */
    static String balance(JsonObject accounts, long id) {
        for (com.google.gson.JsonElement account : accounts.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("id").getAsLong() == id) return account.getAsJsonObject().get("balance").getAsString();
        }
        return null;
    }

    @Test
    public void exchangesBetweenOwnWallets() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        tapText(activity, "Exchange");
        pick(activity, "Fragment_Transaction_AccountPicker_From", "Main USD");
        String to = "Fragment_Transaction_TransferBetweenAccounts_AccountPicker_To";
        pick(activity, to, "Main USD");
        // Picking the source wallet as the destination must leave the To picker empty, which shown
        // reports as null.
        assertEquals("the wallet it comes from is no destination", null, shown(activity, to));
        pick(activity, to, "Main EUR");
        assertEquals("Main EUR", shown(activity, to));
        type(activity, "Fragment_Transaction_Amount_TextInputEditText", "1000");  // shown as "1 000"
        AppDriver.settle();
        assertEquals("Fee: 10.00 USD", text(activity, "Fragment_Transaction_Fee_AppCompatTextView"));
        assertEquals("Total to credit: 921.66 EUR",
                text(activity, "Fragment_Transaction_TotalTo_AppCompatTextView"));

        tap(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        // The summary total is amount plus fee: 1000 + 10.00 = 1 010.00 USD.
        assertEquals("1 010.00 USD", text(activity, "total"));
        // Waits until wallet 12 leaves its starting 1520.00, so the balances read next come after
        // the exchange was applied.
        CashRemittanceTest.confirmWithPin(activity, () -> !"1520.00".equals(backend.balance("alice", "12")));
        JsonObject accounts = new Member("alice", "wonderland1").call("GET", "accounts", null).getAsJsonObject();
        // 1520.00 minus 1010.00 leaves 510.00 in USD wallet 12; EUR wallet 13 gains the shown
        // 921.66 and ends at 1721.66.
        assertEquals("510.00", balance(accounts, 12));
        assertEquals("1721.66", balance(accounts, 13));
    }
}
