/*
 * Repeats a remittance from a template. A helper sends a cash pickup through the backend and saves
 * its history entry as a named template, and two templates are made this way. Opened from the
 * app's list, the contact-kind template only brings a not-supported notice. The other opens its
 * form filled in from the saved remittance, with branch, fee and purpose, and is sent again with
 * the PIN.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A GCC remittance repeated from its template, its form filled in; a CONTACT template is not supported (as the list has it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RemittanceTemplateTest extends JobTest {

    /** A cash pickup the member sent, saved as a template under the name. */
    static void template(Member member, String name, String remittance) throws Exception {
        // The cash pickup's reply carries the account_history_id, and that id is what
        // create_from_account_history turns into the named template.
        String history = member.call("POST", "out/cash_pickups", remittance).getAsJsonObject().get("account_history_id").getAsString();
        member.call("POST", "templates/create_from_account_history",
                "{\"template\":{\"account_history_id\":\"" + history + "\",\"name\":\"" + name + "\"}}");
    }

    @Test
    public void gccTemplateOpensItsFormFilledInAndIsSentAgain() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        // Sent and saved once the dashboard has loaded.
        Member alice = new Member("alice", "wonderland1");
        template(alice, "Nino", "{\"country_code\":\"GE\",\"local_payment_ge\":{\"account_id\":\"12\",\"payout_amount\":\"300\","
                + "\"payout_branch_code\":\"B2\",\"purpose_code\":\"Education\",\"receiver_address\":\"5 Rustaveli St\","
                + "\"receiver_mobile\":\"+995555000111\",\"receiver_first_name\":\"Nino\",\"receiver_last_name\":\"Beridze\","
                + "\"receiver_nationality\":\"GE\",\"type\":\"cash_pickup\"}}");
        // This template uses the contact payload instead of a local cash pickup; the app lists it
        // but does not support it.
        template(alice, "Ivan", "{\"country_code\":\"RU\",\"contact\":{\"account_id\":\"11\",\"receiver_first_name\":\"Ivan\","
                + "\"receiver_last_name\":\"Petrov\",\"city\":\"SPB\",\"comment\":\"Gift\",\"amount\":\"100\"}}");
        tap(activity, "transactions");
        // The unsupported template answers the tap with a notice, and the supported one is tapped
        // right after.
        tapText(activity, "Ivan");
        assertNotNull(shown(activity.getWindow().getDecorView(), "This template is temporarily not supported"));
        tapText(activity, "Nino");
        until(() -> shows(activity, "fee"));
        assertEquals("Beridze", text(activity, "receiverNameLastTextInputEditText"));
        // The saved branch code B2 shows up as its branch name in the department field.
        assertEquals("Old Town", text(activity, "department"));
        assertEquals("Fee: 2.00 USD", text(activity, "fee"));
        tap(activity, "buttonContinue");
        assertEquals("Education", text(activity, "purposeOfPayment"));
        // The PIN step is awaited until account 12 no longer holds 1405.76, its balance before the
        // repeat; sending takes it to 1291.52, a debit of 114.24.
        CashRemittanceTest.confirmWithPin(activity, () -> !"1405.76".equals(backend.balance("alice", "12")));
        assertEquals("1291.52", backend.balance("alice", "12"));
    }
}
