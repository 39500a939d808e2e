/*
 * Signs in with a wrong password and checks that the backend's refusal text shows in a dialog and
 * that the PIN set-up screen never appears.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A refused sign-in shows the backend's message in an error dialog and stays on sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignInErrorTest extends JobTest {
    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        // The password differs from the right one only in its last character, so the login itself
        // is one the backend knows.
        Activity activity = signIn("alice", "wonderland2");
        assertEquals("Invalid login or password.", dialogMessage());
        assertFalse("no PIN set-up", shows(activity, "buttonSetupPin"));
    }
}
