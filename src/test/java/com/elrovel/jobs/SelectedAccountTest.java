package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J1: after unlock the dashboard shows the selected account (the first wallet) with its balance. */
@RunWith(RobolectricTestRunner.class)
public class SelectedAccountTest {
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
    public void dashboardShowsTheFirstAccountAndItsBalance() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        assertEquals("Main UAH", ((TextView) AppDriver.view(activity, "name")).getText().toString());
        assertEquals("4010 0000 0000 0001", ((TextView) AppDriver.view(activity, "number")).getText().toString());
        assertEquals("25000.00", ((TextView) AppDriver.view(activity, "balance")).getText().toString());
        assertEquals("UAH", ((TextView) AppDriver.view(activity, "currency")).getText().toString());
    }
}
