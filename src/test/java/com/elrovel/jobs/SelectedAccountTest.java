/*
 * Checks the dashboard's selected-account card after unlock. An exchange is then posted straight
 * to the backend, and after a pull to refresh the card must show the backend's new balance.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * After unlock the dashboard shows the selected account (the first wallet) with its balance; after a transfer
 * made elsewhere, a pull shows the server's balance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SelectedAccountTest extends JobTest {

    @Test
    public void dashboardShowsTheFirstAccountAndItsBalance() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        assertEquals("Main UAH", text(activity, "name"));
        assertEquals("4010 0000 0000 0001", text(activity, "number"));
        assertEquals("25000.00", text(activity, "balance"));
        assertEquals("UAH", text(activity, "currency"));

        // The exchange moves 100 out of account 11 with a 1.00 fee, so 25000.00 becomes 24899.00.
        new Member("alice", "wonderland1").call("POST", "exchanges",
                "{\"exchange\":{\"amount\":\"100\",\"from_account_id\":11,\"to_account_id\":12}}");
        // The pull on the swipe layout is the step that brings the server's balance onto the card.
        AppDriver.pull(AppDriver.view(activity, "swipeRefreshLayout"));
        assertEquals(backend.balance("alice", "11"), text(activity, "balance"));
        assertEquals("24899.00", backend.balance("alice", "11"));
    }
}
