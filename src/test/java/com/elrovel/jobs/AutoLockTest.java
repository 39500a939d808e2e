package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.services.ServiceLocator;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Back from more than 30 s in the background, the app is locked again behind the PIN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AutoLockTest extends JobTest {
    @Test
    public void thirtySecondsInBackgroundLockTheApp() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.controller.pause();
        ServiceLocator.INSTANCE.getScreenLockManager().pausedAt -= 31_000;  // the time spent in the background
        AppDriver.controller.resume();
        AppDriver.settle();
        assertTrue("PIN unlock", shows(AppDriver.current(activity), "dotsGroup"));
        for (int digit = 0; digit <= 9; digit++) {  // a person finds every key of the keypad to tap
            assertTrue("key " + digit, AppDriver.view(AppDriver.current(activity), "button" + digit).getWidth() > 0);
        }
    }
}
