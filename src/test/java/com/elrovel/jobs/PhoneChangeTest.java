package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.Backend;

/** Job 9: the number is changed from the phone confirmation sheet; a number the server refuses shows its error. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest {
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
    public void changeNumberThenCodeGoesToNewNumber() throws Exception {
        Activity a = VerificationChatTest.phoneStep();
        View sheet = VerificationChatTest.phoneSheet(a);
        sheet.findViewById(R.id.buttonChangePhone).performClick();
        SupportTicketTest.settle();
        View change = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        ((TextView) change.findViewById(R.id.textInputEditText)).setText("12");
        change.findViewById(R.id.buttonSend).performClick();
        SupportTicketTest.settle();
        assertTrue(SupportTicketTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invalid number"));
        ShadowDialog.getLatestDialog().dismiss();
        SupportTicketTest.settle();

        ((TextView) change.findViewById(R.id.textInputEditText)).setText("+49 170 1234567");
        change.findViewById(R.id.buttonSend).performClick();
        SupportTicketTest.settle();
        assertTrue(SupportTicketTest.texts(sheet).contains("We sent a code by SMS to +491701234567"));
    }
}
