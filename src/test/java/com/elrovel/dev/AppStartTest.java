package com.elrovel.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** The app's start on a fresh install: NavigateToStartScreen picks the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void freshInstallStartsOnSignIn() throws Exception {
        Activity activity = AppDriver.launch();
        View username = activity.findViewById(com.elrovel.R.id.usernameEditText);
        assertNotNull("sign-in screen", username);
        assertEquals(View.VISIBLE, username.getVisibility());
    }
}
