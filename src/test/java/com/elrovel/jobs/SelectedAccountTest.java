package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J1: after unlock the dashboard shows the selected account (the first wallet) with its balance; after a transfer
 * made elsewhere, a pull shows the server's balance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SelectedAccountTest extends JobTest {

    @Test
    public void dashboardShowsTheFirstAccountAndItsBalance() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        assertEquals("Main UAH", ((TextView) AppDriver.view(activity, "name")).getText().toString());
        assertEquals("4010 0000 0000 0001", ((TextView) AppDriver.view(activity, "number")).getText().toString());
        assertEquals("25000.00", ((TextView) AppDriver.view(activity, "balance")).getText().toString());
        assertEquals("UAH", ((TextView) AppDriver.view(activity, "currency")).getText().toString());

        DashboardDriver.postAs("alice", "wonderland1", "member_api/exchanges",
                "{\"exchange\":{\"amount\":\"100\",\"from_account_id\":11,\"to_account_id\":12}}");
        AppDriver.pull(AppDriver.view(activity, "swipeRefreshLayout"));
        assertEquals(backend.balance("alice", "11"), ((TextView) AppDriver.view(activity, "balance")).getText().toString());
        assertEquals("24899.00", backend.balance("alice", "11"));
    }
}
