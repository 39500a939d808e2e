/*
 * Fills alice's withdrawal to an external card with a card number the form rejects, then checks
 * the field error and that no confirmation step opens. It then corrects the number, checks the fee
 * and confirms with her PIN. Afterwards the balance of wallet 12 is read back from the backend.
 * Other tests share enter to type into a field and let the form react.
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

/**
 * D4, D8: alice sends dollars to a Ukrainian bank card: the country comes from the server's list, a card number
 * that fails the form's check is refused, the right one gets the fee; she confirms with her PIN and it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ExternalCardTest extends JobTest {

    /**
     * Types through AppDriver.enter and then settles, so any checks or requests the field triggers
     * finish before the next step.
     */
    static void enter(Activity activity, String field, String text) throws Exception {
        AppDriver.enter(activity, field, text);
        AppDriver.settle();
    }

    @Test
    public void sendsToAnExternalCard() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        tapText(activity, "Withdrawal to external card");
        // The country field is already filled before any input, from the list the server sends.
        assertEquals("Ukraine", text(activity, "viewCardCountry/autoCompleteTextView"));
        ExchangeTest.pick(activity, "viewAccountPickerToSend", "Main USD");
        enter(activity, "viewCardNumber/editText", "4111111111111112");
        enter(activity, "viewCardholderEditText", "Ivan Petrov");
        enter(activity, "viewAmountToDebit/editText", "50");
        enter(activity, "viewCommentEditText", "gift");
        tap(activity, "viewButtonContinue");
        TextInputLayout cardNumber = AppDriver.view(activity, "viewCardNumber").findViewById(com.elrovel.R.id.textInputLayout);
        // Continue with the bad number must only set the field's error; String.valueOf keeps a
        // null error comparable as text.
        assertEquals("Card number is invalid", String.valueOf(cardNumber.getError()));
        assertFalse("no confirmation for a wrong card", shows(activity, "buttonConfirm"));

        enter(activity, "viewCardNumber/editText", "4111111111111111");
        // A second settle lets the app finish any work the new number started before the fee text
        // is read.
        AppDriver.settle();
        assertEquals("Fee: 1.00 USD", text(activity, "viewFee"));
        tap(activity, "viewButtonContinue");
        CashRemittanceTest.confirmWithPin(activity, () -> !"1520.00".equals(backend.balance("alice", "12")));
        JsonObject accounts = new Member("alice", "wonderland1").call("GET", "accounts", null).getAsJsonObject();
        // 1520.00 minus the 50 sent and the 1.00 fee leaves 1469.00.
        assertEquals("1469.00", ExchangeTest.balance(accounts, 12));
    }
}
