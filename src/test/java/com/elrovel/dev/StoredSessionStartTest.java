package com.elrovel.dev;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import app.account.info.AccountInfo;
import com.elrovel.jobs.JobTest;
import io.realm.Realm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start with a stored session and PIN (each start test is its own class: one app start per JVM). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StoredSessionStartTest extends JobTest {

    @Test
    public void storedSessionWithPinStartsOnPinUnlock() throws Exception {
        AppDriver.launch();
        // What sign-in and PIN set-up leave in the authorization data: the session token, the user and the PIN.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                AccountInfo info = r.where(AccountInfo.class).findFirst();
                info.setTitle("token");
                info.setCurrency("alice");
                info.setSubtitle("1234");
                info.setKind("Verified");
                r.insertOrUpdate(info);
            });
        }
        Activity activity = Robolectric.buildActivity(elrovel.ui.activity.Activity.class).setup().get();
        AppDriver.settle();
        assertNull("no sign-in screen", activity.findViewById(com.elrovel.R.id.usernameEditText));
        assertNotNull("PIN unlock screen", activity.findViewById(com.elrovel.R.id.dotsGroup));
    }
}
