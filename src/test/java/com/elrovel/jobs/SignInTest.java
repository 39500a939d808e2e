package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: sign in with login and password; a user still to be verified goes on to set up the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends JobTest {
    @Test
    public void signInLeadsToPinSetUp() throws Exception {
        Activity activity = signIn("bob", "builder22");
        assertTrue("PIN set-up", shows(activity, "buttonSetupPin"));
    }
}
