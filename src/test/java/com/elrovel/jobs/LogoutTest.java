package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J10: log out from the More tab, confirmed in its dialog: the app is back on sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends JobTest {
    @Test
    public void logoutReturnsToSignIn() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        tap(activity, "buttonLogout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertTrue("sign-in", shows(current(), "buttonSignUp"));
        assertEquals("session ended on the backend", 0, backend.sessionCount("alice"));
    }
}
