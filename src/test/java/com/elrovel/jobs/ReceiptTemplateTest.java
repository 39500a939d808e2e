/*
 * Saves a past transfer as a template from its receipt. A card transfer is posted straight to the
 * backend, the app is unlocked, and the matching history row opens the receipt. The receipt's
 * favourites control leads to a template form whose save and close buttons bring the user back to
 * the receipt. The backend's template list is then checked for the saved name and amount.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D10: alice saves a transfer of her history as a template from its receipt; the template screen closes onto the receipt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReceiptTemplateTest extends JobTest {
    @Test
    public void savesAHistoryRowAsATemplateFromItsReceipt() throws Exception {
        Member alice = new Member("alice", "wonderland1");
        alice.call("POST", "p2ps", "{\"p2p\":{\"sender_account_id\":11,\"receiver\":\"4020000000000001\",\"amount\":\"7\","
                + "\"currency\":\"UAH\",\"description\":\"books\"}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View root = activity.getWindow().getDecorView();
        // The row is the parent of the view showing the transfer's title, and that parent is what
        // gets the click.
        View row = (View) waitFor(root, "Transfer to 4020000000000001").getParent();
        // Three settle passes run before the click so the history row responds to it.
        for (int i = 0; i < 3; i++) AppDriver.settle();
        row.performClick();
        AppDriver.settle();

        tap(activity, "Fragment_Receipt_Favourites_ViewGroup");
        type(activity, "editText", "Books");
        AppDriver.settle();
        tap(activity, "buttonSave");
        until(() -> shows(activity, "buttonClose"));
        tap(activity, "buttonClose");
        // Waiting until the save button has gone confirms that the template screen has closed back
        // onto the receipt.
        until(() -> !shows(activity, "buttonSave"));
        assertFalse("the template screen is closed", shows(activity, "buttonSave"));
        // The receipt's amount reads 7.10 UAH while the template keeps the transfer's 7.00, so the
        // two checks differ by 0.10.
        assertEquals("7.10 UAH", text(activity, "Fragment_Receipt_Amount_AppCompatTextView"));
        String templates = alice.call("GET", "templates/", null).toString();
        assertTrue(templates, templates.contains("\"name\":\"Books\"") && templates.contains("\"amount\":\"7.00\""));
    }
}
