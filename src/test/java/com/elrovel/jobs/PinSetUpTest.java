/*
 * Takes one user from sign-in through the SMS second factor to PIN set-up, then checks for the
 * main shell's bottom navigation and for the PIN kept in the local Realm store.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.account.info.AccountInfo;
import io.realm.Realm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** After sign-in and the second factor, the PIN set up is stored and the main shell follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PinSetUpTest extends JobTest {
    @Test
    public void pinIsStoredAndTheMainShellFollows() throws Exception {
        Activity activity = signIn("carol", "twofactor3");
        // The second factor is answered with the code the backend last sent by SMS.
        type(activity, "smsCode", backend.lastSmsCode());
        tap(activity, "buttonSignIn");
        type(activity, "pinTextInputEditText", "2580");
        tap(activity, "buttonSetupPin");
        assertTrue("main shell", shows(activity, "bottomNavigationView"));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The stored PIN is read from the subtitle of the first AccountInfo record, and
            // try-with-resources closes the Realm instance opened for this read.
            assertEquals("2580", realm.where(AccountInfo.class).findFirst().getSubtitle());
        }
    }
}
