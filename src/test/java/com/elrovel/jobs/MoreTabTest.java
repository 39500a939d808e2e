/*
 * Opens three More tab entries in turn and checks that each screen shows its expected text and
 * that back returns to the tab.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import androidx.activity.ComponentActivity;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D15: each entry of the More tab opens its screen, and back returns to the tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MoreTabTest extends JobTest {

    @Test
    public void moreTabEntriesOpenTheirScreens() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        open(activity, "buttonSafetySettings", "Lock the app with a PIN code");
        open(activity, "buttonAgreements", "User agreement");
        open(activity, "buttonCurrencyConverter", "ECB rates");
    }

    /**
     * Taps the entry, checks that its screen shows shownThere, presses back through the dispatcher
     * and checks that Security settings shows again. Each call leaves the app on the More tab for
     * the next.
     */
    private static void open(Activity activity, String button, String shownThere) throws Exception {
        tap(activity, button);
        assertNotNull(button + " opens its screen", shown(activity.getWindow().getDecorView(), shownThere));
        ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
        AppDriver.settle();
        assertNotNull("back to the More tab", shown(activity.getWindow().getDecorView(), "Security settings"));
    }
}
