package com.elrovel.jobs;

import static com.elrovel.jobs.FormsDriver.screen;
import static com.elrovel.jobs.FormsDriver.settle;
import static com.elrovel.jobs.FormsDriver.shown;
import static com.elrovel.jobs.FormsDriver.view;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import androidx.activity.ComponentActivity;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** D15: each entry of the More tab opens its screen, and back returns to the tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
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
    public void moreTabEntriesOpenTheirScreens() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        view(screen(activity), "more").performClick();
        settle();
        open(activity, "buttonSafetySettings", "Lock the app with a PIN code");
        open(activity, "buttonAgreements", "User agreement");
        open(activity, "buttonCurrencyConverter", "ECB rates");
    }

    private static void open(Activity activity, String button, String shownThere) throws Exception {
        view(screen(activity), button).performClick();
        settle();
        assertNotNull(button + " opens its screen", shown(screen(activity), shownThere));
        ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertNotNull("back to the More tab", shown(screen(activity), "Security settings"));
    }
}
