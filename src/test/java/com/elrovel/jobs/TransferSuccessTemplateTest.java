/*
 * Sends a transfer from a template with the PIN, then waits for the success screen and checks its
 * recipient and amount. From that screen it saves the transfer as a new template and closes both
 * screens back to the Transfers tab. The new template must show in the list and on the backend,
 * and opening it must give a filled-in transfer form.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import com.elrovel.dev.AppDriver;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * D9, D10, D11: after alice sends money with her PIN the progress ends on the success screen; she saves the transfer as
 * a template there, closes back to the Transfers tab, which lists it, and starts a transfer from it, its form filled in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TransferSuccessTemplateTest extends JobTest {
    /**
     * Tapping a row of the favorites layout opens the transfer form prefilled from that template.
     */
    static void openTemplate(Activity activity, int row) throws Exception {
        tap(((ViewGroup) AppDriver.view(activity, "Fragment_Favorites_LinearLayoutCompat")).getChildAt(row));
    }

    @Test
    public void savesASentTransferAsATemplateAndStartsFromIt() throws Exception {
        Member alice = new Member("alice", "wonderland1");
        alice.template("Rent", 11, "4020000000000001", "100");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        openTemplate(activity, 0);
        tap(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        tap(activity, "buttonConfirm");
        enterPin(activity, "1234");
        // The send finishes some time after the PIN, so the test polls until the success screen's
        // template button shows.
        until(() -> shows(activity, "buttonTemplate"));
        assertFalse("the progress layer is gone", shows(activity, "progress"));
        // The success screen groups the card number in fours and shows the amount with two
        // decimals and its currency.
        assertEquals("4020 0000 0000 0001", text(activity, "recipient").trim());
        assertEquals("100.00 UAH", text(activity, "amount").trim());

        tap(activity, "buttonTemplate");
        type(activity, "editText", "Gift");
        AppDriver.settle();
        tap(activity, "buttonSave");
        // Saving goes to the backend, so the test polls for the confirmation title before
        // asserting it.
        until(() -> text(activity, "title").trim().equals("The template was created"));
        assertEquals("The template was created", text(activity, "title").trim());
        tap(activity, "buttonClose");  // the template screen's
        tap(activity, "buttonClose");  // the success screen's
        AppDriver.settle();
        assertFalse(shows(activity, "buttonTemplate"));
        // Gift now comes before Rent, so row 0 below is the new template.
        assertEquals(List.of("Gift", "Rent"), TransferListTest.texts(activity, "Fragment_Favorites_LinearLayoutCompat"));
        // Checks the server's template list as raw JSON text for the new name.
        assertTrue(alice.call("GET", "templates/", null).toString().contains("\"name\":\"Gift\""));

        openTemplate(activity, 0);
        assertEquals("Gift", text(activity, "templateName").trim());
        assertEquals("4020 0000 0000 0001", text(activity, "Fragment_Transaction_P2P_ReceipentWalletNumber_TextInputEditText").trim());
        // The form shows the amount as 100, without the success screen's decimals and currency.
        assertEquals("100", text(activity, "Fragment_Transaction_Amount_TextInputEditText").trim());
    }
}
