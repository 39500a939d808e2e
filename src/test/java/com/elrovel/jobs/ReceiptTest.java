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

/** J6: tapping a history row opens the receipt of that transaction, with its details from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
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
    public void tappingAHistoryRowOpensItsReceipt() throws Exception {
        DashboardDriver.postAs("alice", "wonderland1", "member_api/exchanges",
                "{\"exchange\":{\"amount\":\"100\",\"from_account_id\":11,\"to_account_id\":12}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View root = activity.getWindow().getDecorView();
        View row = (View) DashboardDriver.waitFor(root, "Exchange UAH to USD").getParent();
        for (int i = 0; i < 3; i++) AppDriver.settle();  // a row taps through once the pages have loaded
        row.performClick();
        DashboardDriver.frames(root, 2500);
        View receipt = AppDriver.view(activity, "Fragment_Receipt_Stack_LinearLayoutCompat");
        assertNotNull("receiver on the receipt", DashboardDriver.find(receipt, "4010000000000002"));
    }
}
