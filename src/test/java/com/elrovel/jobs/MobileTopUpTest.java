/*
 * Drives alice's mobile top-up. A phone number no operator serves must bring up the server's error
 * dialog. A served number must get its operator and fee filled in and enable the Top up button.
 * After the PIN, wallet 11's backend balance must show the product's price plus fee taken.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import elrovel.data.object.transfer.category.TransferCategory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Mobile top-up by DingConnect: a number no operator serves gets the server's error; a served one its operator and product, then sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MobileTopUpTest extends JobTest {

    @Test
    public void numbersOperatorAndProductAreAskedAndTheTopUpIsSent() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        // The mobile category is found by its tag on the transactions screen, not by an id.
        tap(activity.getWindow().getDecorView().findViewWithTag(TransferCategory.MOBILE_OUT));
        tap(activity, "card");
        tapText(activity, "Main UAH");  // the product is priced in EUR
        type(activity, "viewPhone", "+4400000");
        tap(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        // The first number must be refused with the server's message in a dialog.
        assertEquals("No operator serves this number.", dialogMessage());
        type(activity, "viewPhone", "+380501234567");
        tap(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        // The fee view appears only once operator and product are known, so the checks below wait
        // for it.
        until(() -> shows(activity, "Fragment_Transaction_Fee_AppCompatTextView"));
        assertEquals("Kyivstar", text(activity, "viewProviderFragment/autoCompleteTextView"));
        assertEquals("Fee: 1.08 UAH", text(activity, "Fragment_Transaction_Fee_AppCompatTextView"));
        TextView topUp = (TextView) AppDriver.view(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        assertEquals("Top up", topUp.getText().toString());
        assertTrue(topUp.isEnabled());
        tap(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        CashRemittanceTest.confirmWithPin(activity, () -> !"25000.00".equals(backend.balance("alice", "11")));
        // 25000.00 minus 54.24 and the 1.08 fee is 24944.68.
        assertEquals("24944.68", backend.balance("alice", "11"));  // 1.20 EUR is 54.24 UAH, and its fee
    }
}
