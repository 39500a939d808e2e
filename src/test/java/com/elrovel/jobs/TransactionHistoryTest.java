package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J3: the dashboard's history page lists the selected account's transactions. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0, Backend.DEFAULT_SETTINGS);
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.close();
        System.clearProperty("elrovel.baseUrl");
    }

    @Test
    public void historyShowsAnExchangeOfTheSelectedAccount() throws Exception {
        DashboardDriver.postAs("alice", "wonderland1", "member_api/exchanges",
                "{\"exchange\":{\"amount\":\"100\",\"from_account_id\":11,\"to_account_id\":12}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        TextView title = DashboardDriver.waitFor(activity.getWindow().getDecorView(), "Exchange UAH to USD");
        assertNotNull("history row", title);
        View row = (View) title.getParent();
        assertEquals("– 100.00 UAH", ((TextView) row.findViewById(com.elrovel.R.id.total)).getText().toString());
    }
}
