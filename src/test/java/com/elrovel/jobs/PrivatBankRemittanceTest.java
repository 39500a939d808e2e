/*
 * Sends a cash pickup to Ukraine through the app's form. Amount and receiver are typed and the
 * total shown is checked, then the transfer is confirmed with the PIN. Afterwards the backend's
 * balance and the first row of the account's history are checked.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A PrivatBank cash pickup (Ukraine): amount and receiver, the fee, confirmation and PIN; sent, the balance falls, a history row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PrivatBankRemittanceTest extends JobTest {

    @Test
    public void privatBankCashPickupIsSentAndShowsInHistory() throws Exception {
        Activity activity = CashRemittanceTest.openCountry("UA");
        type(activity, "amountFrom/editText", "100");
        type(activity, "receiver_name_first_text_input_edit_text", "Olena");
        type(activity, "receiver_name_last_text_input_edit_text", "Shevchenko");
        type(activity, "receiver_mobile_text_input_edit_text", "+380501112233");
        AppDriver.settle();
        // The total holds the fee: 100 typed gives 102.00 EUR, so the fee on this amount is 2.00.
        assertEquals("Total: 102.00 EUR", text(activity, "totalToDebit"));
        tap(activity, "buttonContinue");
        // The PIN step is awaited until account 13 no longer holds 800.00, its balance before
        // sending; 800.00 less the 102.00 total leaves the 698.00 checked next.
        CashRemittanceTest.confirmWithPin(activity, () -> !"800.00".equals(backend.balance("alice", "13")));
        assertEquals("698.00", backend.balance("alice", "13"));
        // The history is fetched through the backend API for account 13 only, and the first entry
        // of its feed must be the pickup to the receiver typed above.
        JsonObject row = new Member("alice", "wonderland1").call("GET", "dashboard?account_id=13&only=account_history", null)
                .getAsJsonObject().getAsJsonArray("feed").get(0).getAsJsonObject();
        assertEquals("Cash pickup to Olena Shevchenko", row.get("title").getAsString());
    }
}
