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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** Job 4: a new ticket under the user's own title; an empty first message is refused on the form. */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketCreateTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0, Backend.DEFAULT_SETTINGS);
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.close();
        System.clearProperty("elrovel.baseUrl");
    }

    @Test
    public void createTicketUnderOwnTitle() throws Exception {
        Activity a = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.view(a, "support").performClick();
        SupportTicketTest.settle();
        AppDriver.view(a, "buttonCreateNewTicket").performClick();
        SupportTicketTest.settle();
        RadioGroup themes = (RadioGroup) AppDriver.view(a, "themeRadioGroup");
        View screen = themes;
        while (!(screen instanceof androidx.coordinatorlayout.widget.CoordinatorLayout)) screen = (View) screen.getParent();
        View send = screen.findViewById(R.id.button);

        send.performClick();
        SupportTicketTest.settle();
        assertTrue(((TextInputLayout) AppDriver.view(a, "messageTextInputLayout")).isErrorEnabled());

        themes.check(themes.getChildAt(themes.getChildCount() - 1).getId());  // own theme
        ((TextView) AppDriver.view(a, "titleTextInputEdiText")).setText("Limits");
        ((TextView) AppDriver.view(a, "messageTextInputEditText")).setText("How do I raise my limit?");
        send.performClick();
        SupportTicketTest.settle();

        View chat = AppDriver.view(a, "buttonSendMessage").getRootView();
        assertTrue(SupportTicketTest.texts(chat).contains("How do I raise my limit?"));
        assertEquals(1, backend.ticketTitles("alice").size());
        assertEquals("Limits", backend.ticketTitles("alice").get(0));
    }
}
