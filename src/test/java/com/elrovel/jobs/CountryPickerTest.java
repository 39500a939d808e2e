package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.Backend;

/** Job 10: on the registration form the country field opens the ISO country list; a picked row fills the field. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {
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
    public void pickCountry() throws Exception {
        Activity a = AppDriver.launch();
        AppDriver.view(a, "buttonSignUp").performClick();
        SupportTicketTest.settle();
        TextView country = (TextView) AppDriver.view(a, "countryTextInputEditText");
        country.requestFocus();
        SupportTicketTest.settle();
        View sheet = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.google.android.material.bottomsheet.BottomSheetDialog) sheet = d.getWindow().getDecorView();
        }
        ViewGroup rows = sheet.findViewById(R.id.recyclerView);
        View germany = VerificationChatTest.withText(rows, "Germany");
        germany.performClick();
        SupportTicketTest.settle();
        assertEquals("Germany", country.getText().toString());
    }
}
