/*
 * Creates support tickets through the app's form. A transfer template is made first. The theme
 * radio group must list the server's themes with a trailing own-theme choice, while the stored
 * templates stay unchanged. Sending with no message flags the message field, and a theme picked
 * with a message creates a ticket under that theme's title. After going back, the own-theme choice
 * takes a typed title, and the backend's ticket titles are checked after each send.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 4: a new ticket on one of the server's themes (the user's templates stay as they are), then one under the
 * user's own title; an empty first message is refused on the form.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SupportTicketCreateTest extends JobTest {

    @Test
    public void createTicketOnThemeAndUnderOwnTitle() throws Exception {
        // A template exists beforehand so the later check can show that loading the themes leaves
        // the kept templates untouched.
        new Member("alice", "wonderland1").template("Rent", 11, "4020000000000001", "100");
        Activity a = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(a, "transactions");
        tap(a, "support");
        tap(a, "buttonCreateNewTicket");
        RadioGroup themes = (RadioGroup) AppDriver.view(a, "themeRadioGroup");
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < themes.getChildCount(); i++) offered.add(((TextView) themes.getChildAt(i)).getText().toString());
        assertEquals(List.of("Cards", "Transfers", "Verification", "Own theme"), offered);
        assertEquals(List.of("Rent"), templates());

        // The send button is found once and reused for the first two sends, which both happen on
        // the same form.
        View send = sendButton(themes);
        tap(send);
        // An empty message turns on the message layout's error, and no ticket is made, as the
        // single title checked after the next send confirms.
        assertTrue(((TextInputLayout) AppDriver.view(a, "messageTextInputLayout")).isErrorEnabled());

        // Index 1 is Transfers, the second theme offered, and its label becomes the ticket's
        // title.
        themes.check(themes.getChildAt(1).getId());
        type(a, "messageTextInputEditText", "My transfer is late");
        tap(send);
        assertTrue(texts(AppDriver.view(a, "buttonSendMessage").getRootView()).contains("My transfer is late"));
        assertEquals(List.of("Transfers"), backend.ticketTitles("alice"));

        ((androidx.activity.ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        AppDriver.settle();
        tap(a, "buttonCreateNewTicket");
        themes = (RadioGroup) AppDriver.view(a, "themeRadioGroup");
        // The form is opened anew after going back, so the group is looked up again before its
        // last child, the own theme, is checked.
        themes.check(themes.getChildAt(themes.getChildCount() - 1).getId());  // own theme
        type(a, "titleTextInputEdiText", "Limits");
        type(a, "messageTextInputEditText", "How do I raise my limit?");
        tap(sendButton(themes));
        assertTrue(texts(AppDriver.view(a, "buttonSendMessage").getRootView()).contains("How do I raise my limit?"));
        assertEquals(List.of("Limits", "Transfers"), backend.ticketTitles("alice"));
    }

    /** The form's Send (the ticket list under it has a button of the same id). */
    private static View sendButton(View themes) {
        View screen = themes;
        while (!(screen instanceof androidx.coordinatorlayout.widget.CoordinatorLayout)) screen = (View) screen.getParent();
        return screen.findViewById(R.id.button);
    }

    /** The names of the transfer templates the app keeps. */
    private static List<String> templates() {
        List<String> names = new ArrayList<>();
        try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
            // Reads every TransferTypeEntity in the default Realm and collects their names in the
            // order the query returns them. The instance is closed before the list is returned.
            for (app.transfer.model.TransferTypeEntity t : realm.where(app.transfer.model.TransferTypeEntity.class).findAll()) {
                names.add(t.getName());
            }
        }
        return names;
    }
}
