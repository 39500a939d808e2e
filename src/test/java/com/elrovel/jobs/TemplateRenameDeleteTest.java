/*
 * Drives the Transfers tab's template list through the UI. Alice gets two templates on the backend
 * first, then the app is unlocked and the templates' edit mode opened. Each change goes through
 * menu() and then confirm(). After each change the test checks the list on screen, and at the end
 * it reads the backend's template list to check that the rename and the delete reached the server.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.transfer.list.TransferListFragment;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import com.google.gson.JsonArray;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** D12, D13: in the Transfers tab's edit mode alice renames one template (the dialog offers its name) and deletes another. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TemplateRenameDeleteTest extends JobTest {
    /** Taps the row's menu button, then the menu's item (a popup the start command can't reach yet). */
    static void menu(Activity activity, int row, int item) throws Exception {
        // The menu button is looked up inside the chosen child of the favorites layout, so row is
        // a child index; in the order the assertions show, Gym is row 0 and Rent is row 1.
        tap(((ViewGroup) AppDriver.view(activity, "Fragment_Favorites_LinearLayoutCompat")).getChildAt(row)
                .findViewById(R.id.viewButtonMore));
        // The item is fired by id on the fragment's popup menu, which runs the same handler a tap
        // on that entry would.
        fragment(activity, TransferListFragment.class).getPopupMenu().getMenu().performIdentifierAction(item, 0);
        // Settling lets the dialog opened by the action be created, so the test can read it as the
        // latest dialog afterwards.
        AppDriver.settle();
    }

    /**
     * Presses the positive button of whichever dialog was shown last, so it must come right after
     * the action that opened that dialog.
     */
    static void confirm() throws Exception {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void renamesAndDeletesTemplates() throws Exception {
        Member alice = new Member("alice", "wonderland1");
        alice.template("Rent", 11, "4020000000000001", "100");
        alice.template("Gym", 11, "4020000000000001", "20");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        tap(activity, "viewButtonTemplatesAction");

        menu(activity, 1, R.id.rename);
        // The rename dialog's input has an id named after another dialog; the test looks it up by
        // that id and expects it prefilled with the current name.
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_InternalTransferP2P_ProtectionCode_TextInputEditText);
        assertEquals("Rent", name.getText().toString());
        name.setText("Rent for May");
        confirm();
        assertEquals(List.of("Gym", "Rent for May"), TransferListTest.texts(activity, "Fragment_Favorites_LinearLayoutCompat"));

        // Row 0 is Gym, so this delete leaves only the renamed template.
        menu(activity, 0, R.id.delete);
        confirm();
        assertEquals(List.of("Rent for May"), TransferListTest.texts(activity, "Fragment_Favorites_LinearLayoutCompat"));
        // Reads the server's copy to confirm both changes were stored.
        JsonArray left = alice.call("GET", "templates/", null).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("Rent for May", left.get(0).getAsJsonObject().get("name").getAsString());
    }
}
