package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Sign in with login and password; a user still to be verified goes on to set up the PIN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignInTest extends JobTest {
    @Test
    public void signInLeadsToPinSetUp() throws Exception {
        Activity activity = signIn("bob", "builder22");
        assertTrue("PIN set-up", shows(activity, "buttonSetupPin"));
    }
}
