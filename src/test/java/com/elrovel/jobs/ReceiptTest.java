package com.elrovel.jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Tapping a history row opens the receipt of that transaction, with its details from the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReceiptTest extends JobTest {
    @Test
    public void tappingAHistoryRowOpensItsReceipt() throws Exception {
        new Member("alice", "wonderland1").call("POST", "exchanges",
                "{\"exchange\":{\"amount\":\"100\",\"from_account_id\":11,\"to_account_id\":12}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View root = activity.getWindow().getDecorView();
        View row = (View) waitFor(root, "Exchange UAH to USD").getParent();
        for (int i = 0; i < 3; i++) AppDriver.settle();  // a row taps through once the pages have loaded
        row.performClick();
        AppDriver.settle();
        View receipt = AppDriver.view(activity, "Fragment_Receipt_Stack_LinearLayoutCompat");
        assertNotNull("receiver on the receipt", shown(receipt, "To wallet: 4010000000000002"));
        // the exchange's fee (1% of 100) and what it debited, each under its own label
        assertNotNull("fee on the receipt", shown(receipt, "Fee: 1.00 UAH"));
        assertNotNull("total on the receipt", shown(receipt, "Total to debit: 101.00 UAH"));
    }
}
