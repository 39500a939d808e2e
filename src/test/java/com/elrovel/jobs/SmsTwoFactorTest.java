package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * After sign-in a verified user passes the second factor with the code of the SMS, then sets up the PIN.
 * The background work that passing it starts registers the device's push token and reports the app's features.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SmsTwoFactorTest extends JobTest {
    @Test
    public void smsCodeLeadsToPinSetUp() throws Exception {
        Activity activity = signIn("carol", "twofactor3");
        assertEquals("+380671112233", text(activity, "phone"));
        type(activity, "smsCode", backend.lastSmsCode());
        tap(activity, "buttonSignIn");
        assertTrue("PIN set-up", shows(activity, "buttonSetupPin"));
        // The work runs on WorkManager's threads, as on a device.
        until(() -> backend.appFeatures("carol") != null && backend.pushToken("carol") != null);
        assertEquals("push token registered", FirebaseMessaging.getInstance().getToken().getResult(), backend.pushToken("carol"));
        assertEquals("app features reported", "1", backend.appFeatures("carol").get("push_confirmation").getAsString());
    }
}
