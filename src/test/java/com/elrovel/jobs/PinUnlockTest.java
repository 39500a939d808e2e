package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.services.ServiceLocator;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A stored session starts on PIN unlock; the right PIN on the keypad leads to the main shell, after the
 * about-me reply (asked together with the countries: the first requests of the process, built at once).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PinUnlockTest extends JobTest {
    @Test
    public void rightPinUnlocksToTheMainShell() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        assertTrue("main shell", shows(activity, "bottomNavigationView"));
        assertFalse("no keypad", shows(activity, "dotsGroup"));
        assertEquals("about-me reply", "UA", ServiceLocator.INSTANCE.getProfileRepository().getProfileId().getValue());
    }
}
