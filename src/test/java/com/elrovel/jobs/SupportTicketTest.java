/*
 * Opens a ticket through the backend as the user, then follows it in the app. The support list
 * shows its title and first message, and a tap on the list's first row opens the chat. A reply
 * typed there appears in the chat, clears the input and is stored on the backend.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1 to 3: a ticket opened elsewhere shows in the support list, opens on a tap, and takes the user's reply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SupportTicketTest extends JobTest {

    @Test
    public void listOpenAndWriteInTicket() throws Exception {
        Member bob = new Member("bob", "builder22");
        bob.call("POST", "tickets", "{\"ticket_main\":{\"title\":\"Lost card\",\"ticket_content\":{\"content\":\"Please block it\"}}}");

        Activity a = AppDriver.unlocked("bob", "builder22", "1234");
        tap(a, "support");
        // The list is the parent of the create button, and the item views are searched from there.
        View list = (View) AppDriver.view(a, "buttonCreateNewTicket").getParent();
        // findViewById returns the first matching view, here the title of the row for the ticket
        // opened above.
        TextView title = list.findViewById(R.id.Fragment_Support_RecyclerView_Item__Title);
        assertEquals("Lost card", title.getText().toString());
        assertEquals("Please block it", ((TextView) list.findViewById(R.id.Fragment_Support_RecyclerView_Item__Content)).getText().toString());

        // A tap on the recycler view's first child opens that ticket's chat, found through its
        // send button's root view.
        tap(((ViewGroup) list.findViewById(R.id.recyclerView)).getChildAt(0));
        View chat = AppDriver.view(a, "buttonSendMessage").getRootView();
        assertTrue(texts(chat).contains("Please block it"));

        List<View> fields = new ArrayList<>();  // a message row's text has the same id as the chat's input
        AppDriver.shown(chat, v -> v instanceof EditText && v.getId() == R.id.message, fields);
        // The input is taken as the first shown EditText with the message id.
        EditText input = (EditText) fields.get(0);
        input.setText("It is blocked now, thanks");
        tap(a, "buttonSendMessage");
        assertTrue(texts(chat).contains("It is blocked now, thanks"));
        assertEquals("", input.getText().toString());
        // The user's tickets from the backend must carry the reply, so it was sent and not only
        // shown in the chat.
        assertTrue(bob.call("GET", "tickets", null).toString().contains("It is blocked now, thanks"));
    }
}
