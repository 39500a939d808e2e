package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The account picker sheet lists each account once and switches the dashboard's selected account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountPickerTest extends JobTest {

    @Test
    public void pickingAnotherAccountShowsItOnTheDashboard() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.pull(AppDriver.view(activity, "swipeRefreshLayout"));
        tap(activity, "buttonPickAccount");
        assertEquals("listed once after the syncs", 1, allShown(sheet(), "Main USD").size());
        tap((View) shown(sheet(), "Main USD").getParent());
        assertEquals("Main USD", text(activity, "name"));
        assertEquals("1520.00", text(activity, "balance"));
    }
}
