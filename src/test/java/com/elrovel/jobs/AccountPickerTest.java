package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.Backend;

/** J2: the account picker sheet switches the dashboard's selected account. */
@RunWith(RobolectricTestRunner.class)
public class AccountPickerTest {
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
    public void pickingAnotherAccountShowsItOnTheDashboard() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.view(activity, "buttonPickAccount").performClick();
        AppDriver.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) DashboardDriver.find(sheet, "Main USD").getParent()).performClick();
        AppDriver.settle();
        assertEquals("Main USD", ((TextView) AppDriver.view(activity, "name")).getText().toString());
        assertEquals("1520.00", ((TextView) AppDriver.view(activity, "balance")).getText().toString());
    }
}
