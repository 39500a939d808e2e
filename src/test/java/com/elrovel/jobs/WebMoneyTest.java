/*
 * Walks a WebMoney payout from alice's USD account and checks each stage. It checks the fee for
 * two amounts, the disabled Continue button while a fee is pending, and the server's error for a
 * bad purse. It then checks the sent payment against the ledger balance. Last, it shows that with
 * the backend stopped, a fee request that fails neither crashes the app nor enables Continue.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * D5, D8: alice sends dollars to a WebMoney purse: the fee shows, a wrong purse gets the server's own error under
 * its field, the right one goes on to the confirmation; she confirms with her PIN and it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WebMoneyTest extends JobTest {

    @Test
    public void sendsToAWebMoneyPurse() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        tapText(activity, "WebMoney");
        ExchangeTest.pick(activity, "account", "Main USD");
        ExternalCardTest.enter(activity, "webmoneyWalletNumberTextInputEditText", "12345");
        ExternalCardTest.enter(activity, "amountTo/editText", "20");
        ExternalCardTest.enter(activity, "purposeOfPaymentTextInputEditText", "books");
        AppDriver.settle();
        // 0.50 USD is the backend's fee for 20 USD.
        assertEquals("Fee: 0.50 USD", text(activity, "fee"));
        // The main looper is only idled here, not settled, so the new fee has not come back yet
        // and the disabled button can be seen.
        AppDriver.enter(activity, "amountTo/editText", "100");
        ShadowLooper.idleMainLooper();
        assertFalse("Continue waits for the new amount's fee", AppDriver.view(activity, "buttonContinue").isEnabled());
        AppDriver.settle();
        // 0.80 USD is the backend's fee for 100 USD; the amount then goes back to 20.
        assertEquals("Fee: 0.80 USD", text(activity, "fee"));
        ExternalCardTest.enter(activity, "amountTo/editText", "20");
        tap(activity, "buttonContinue");
        AppDriver.settle();
        TextInputLayout purse = (TextInputLayout) AppDriver.view(activity, "webmoneyWalletNumberTextInputLayout");
        // The purse 12345 is refused by the server's validate call, and its message is shown as
        // the field's error.
        assertEquals("A WMZ purse is Z and 12 digits.", String.valueOf(purse.getError()));
        assertFalse("no confirmation for a wrong purse", shows(activity, "buttonConfirm"));

        // Twelve digits without the Z are accepted here.
        ExternalCardTest.enter(activity, "webmoneyWalletNumberTextInputEditText", "123456789012");
        AppDriver.settle();
        tap(activity, "buttonContinue");
        AppDriver.settle();
        // Polls until account 12 no longer holds 1520.00; the new balance is 1520.00 − 20 − 0.50
        // fee = 1499.50.
        CashRemittanceTest.confirmWithPin(activity, () -> !"1520.00".equals(backend.balance("alice", "12")));
        JsonObject accounts = new Member("alice", "wonderland1").call("GET", "accounts", null).getAsJsonObject();
        assertEquals("1499.50", ExchangeTest.balance(accounts, 12));

        tap(activity, "buttonClose");  // a fee that fails (the server can't be reached) leaves the form, without a fee
        AppDriver.settle();  // the success screen closes
        tapText(activity, "WebMoney");
        ExchangeTest.pick(activity, "account", "Main USD");
        ExternalCardTest.enter(activity, "webmoneyWalletNumberTextInputEditText", "123456789012");
        ExternalCardTest.enter(activity, "purposeOfPaymentTextInputEditText", "books");
        // With the server gone, the fee request for the amount typed below cannot succeed.
        backend.close();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // Uncaught exceptions on this thread are collected instead of ending the test, so the
        // assertion below can report them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        ExternalCardTest.enter(activity, "amountTo/editText", "20");
        assertEquals("no crash", java.util.List.of(), crashes);
        assertFalse("no Continue without a fee", AppDriver.view(activity, "buttonContinue").isEnabled());
    }
}
