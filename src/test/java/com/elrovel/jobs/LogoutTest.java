/*
 * Logs alice out from the More tab through the confirmation dialog, then checks that the app is
 * back on sign-in and that the backend holds no session for her.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the More tab, confirmed in its dialog: the app is back on sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LogoutTest extends JobTest {
    @Test
    public void logoutReturnsToSignIn() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        tap(activity, "buttonLogout");
        // The confirmation is the latest AlertDialog, and tapping its positive button performs the
        // logout.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // AppDriver.current is asked for the screen in front, since sign-in may be shown by a
        // different activity than the one unlocked.
        assertTrue("sign-in", shows(AppDriver.current(activity), "buttonSignUp"));
        assertEquals("session ended on the backend", 0, backend.sessionCount("alice"));
    }
}
