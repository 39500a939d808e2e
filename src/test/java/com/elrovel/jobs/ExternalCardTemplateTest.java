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
 * D11, D4: alice starts a transfer to a bank card from its template: the card shows only masked, so the transfer
 * goes out under the template's id; she sends 1000 dollars this time and her balance falls by them and the fee.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ExternalCardTemplateTest extends JobTest {

    @Test
    public void cardTransferFromItsTemplateIsSent() throws Exception {
        Member alice = new Member("alice", "wonderland1");
        String history = alice.call("POST", "out/external_card", "{\"external_card_transaction\":{\"account_id\":\"12\","
                + "\"amount\":\"100\",\"card_number\":\"4111111111111111\",\"card_name\":\"IVAN PETROV\",\"comment\":\"gift\","
                + "\"card_country_code\":\"UA\",\"sent_currency\":\"UAH\"}}").getAsJsonObject().get("account_history_id").getAsString();
        alice.call("POST", "templates/create_from_account_history",
                "{\"template\":{\"account_history_id\":\"" + history + "\",\"name\":\"Ivan\"}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        TransferSuccessTemplateTest.openTemplate(activity, 0);
        assertEquals("411111******1111", text(activity, "viewCardNumber/editText"));
        ExternalCardTest.enter(activity, "viewAmountToDebit/editText", "1000");
        tap(activity, "viewButtonContinue");
        CashRemittanceTest.confirmWithPin(activity, () -> !"1418.50".equals(backend.balance("alice", "12")));
        assertEquals("403.50", backend.balance("alice", "12"));
    }
}
