package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.elrovel.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** Job 8: the verification chat's phone step is confirmed with the code the SMS carried. */
@RunWith(RobolectricTestRunner.class)
public class PhoneConfirmationTest {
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
    public void smsCodeConfirmsPhone() throws Exception {
        Activity a = VerificationChatTest.phoneStep();
        View sheet = VerificationChatTest.phoneSheet(a);
        assertTrue(SupportTicketTest.texts(sheet).contains("+4915112345678"));
        sheet.findViewById(R.id.buttonSendCode).performClick();
        SupportTicketTest.settle();
        assertTrue(SupportTicketTest.texts(a.getWindow().getDecorView()).contains("Please upload your passport."));
        assertTrue(SupportTicketTest.texts(a.getWindow().getDecorView()).contains("Phone number confirmed"));
    }
}
