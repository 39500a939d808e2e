/*
 * Has bob send alice two P2P transfers through the backend, then drives alice's app to accept one
 * and decline the other. Along the way it checks the dashboard badge count and that a row's amount
 * and time match its receipt. It also checks that handled transfers leave the list, that the
 * banner disappears, and that the balances on the backend and the dashboard agree.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import com.elrovel.dev.AppDriver;
import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * D14: bob sends alice two P2P transfers; alice reviews them from the dashboard's banner (each with the time it was
 * made), accepts one and declines the other; the list, the banner and her balance follow the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IncomingP2PTest extends JobTest {

    /** bob's USD wallet sends to alice's USD wallet, as bob's app would. */
    private static void bobSends(String amount, String description) throws Exception {
        // Posts from bob's wallet 22 to alice's receiver number; amount and description are
        // spliced straight into the JSON, so they must be plain text without quotes.
        new Member("bob", "builder22").call("POST", "p2ps", "{\"p2p\":{\"sender_account_id\":22,"
                + "\"receiver\":\"4010000000000002\",\"amount\":\"" + amount + "\",\"currency\":\"USD\",\"description\":\""
                + description + "\"}}");
    }

    @Test
    public void incomingTransfersAreAcceptedOrDeclined() throws Exception {
        bobSends("25.00", "Lunch");
        bobSends("40.00", "Rent");
        // Taken after both sends, so a decline that returns the 40.00 must lift bob to at least
        // this plus 40.00.
        String bobBefore = backend.balance("bob", "22");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View screen = activity.getWindow().getDecorView();
        AppDriver.settle();
        // Two waiting transfers make the banner badge read 2.
        assertEquals("2", text(activity, "badge"));

        tapText(activity, "Incoming transfers");
        // The row is the parent of the description text, and its total and time views are read
        // from it.
        View lunchRow = (View) shown(screen, "Lunch").getParent();
        assertEquals("the row shows what accepting credits", "+ 25.00", ((TextView) lunchRow.findViewById(com.elrovel.R.id.total)).getText().toString());
        String rowTime = ((TextView) lunchRow.findViewById(com.elrovel.R.id.time)).getText().toString();
        tapText(activity, "Lunch");
        assertEquals("the receipt's time is the row's", rowTime, text(activity, "Fragment_Receipt_Time_AppCompatTextView"));
        // The receipt date must be today's in dd.MM.yyyy, since both transfers were made during
        // this run.
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()),
                text(activity, "Fragment_Receipt_Date_AppCompatTextView"));
        tap(activity, "buttonAccept");
        // Accepting credits wallet 12: 1520.00 plus 25.00 is 1545.00.
        assertEquals("alice gets Lunch", "1545.00", backend.balance("alice", "12"));
        assertNull("Lunch leaves the list", shown(screen, "Lunch"));

        tapText(activity, "Rent");
        tap(activity, "buttonCancel");
        tapText(activity, "Yes");
        // Compared with at-least rather than equality, so the check still holds if bob's balance
        // picked up anything else.
        assertTrue("Rent goes back to bob", new BigDecimal(backend.balance("bob", "22"))
                .compareTo(new BigDecimal(bobBefore).add(new BigDecimal("40.00"))) >= 0);
        assertNull("Rent leaves the list", shown(screen, "Rent"));
        ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        AppDriver.settle();
        // With both transfers handled, the dashboard must no longer show the banner's text after
        // going back.
        assertNull("no banner with none waiting", shown(screen, "Incoming transfers"));

        tap(activity, "buttonPickAccount");
        tapText(activity, "Main USD");
        // Picking Main USD on the dashboard must show the same 1545.00 the backend holds.
        assertEquals("the dashboard shows the server's balance", "1545.00", text(activity, "balance"));
    }
}
