package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J4: after sign-in a verified user passes the second factor with the code of the SMS, then sets up the PIN.
 * J15: the background work that passing it starts registers the device's push token and reports the app's features.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTwoFactorTest extends JobTest {
    @Test
    public void smsCodeLeadsToPinSetUp() throws Exception {
        Activity activity = signIn("carol", "twofactor3");
        assertEquals("+380671112233", ((TextView) AppDriver.view(activity, "phone")).getText().toString());
        type(activity, "smsCode", backend.lastSmsCode());
        tap(activity, "buttonSignIn");
        assertTrue("PIN set-up", shows(activity, "buttonSetupPin"));
        // The work runs on WorkManager's threads, as on a device.
        for (int i = 0; i < 10 && (backend.appFeatures("carol") == null || backend.pushToken("carol") == null); i++) AppDriver.settle();
        assertEquals("push token registered", FirebaseMessaging.getInstance().getToken().getResult(), backend.pushToken("carol"));
        assertEquals("app features reported", "1", backend.appFeatures("carol").get("push_confirmation").getAsString());
    }
}
