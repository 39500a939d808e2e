package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J2: the account picker sheet lists each account once and switches the dashboard's selected account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountPickerTest extends JobTest {

    @Test
    public void pickingAnotherAccountShowsItOnTheDashboard() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.pull(AppDriver.view(activity, "swipeRefreshLayout"));
        AppDriver.view(activity, "buttonPickAccount").performClick();
        AppDriver.settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("listed once after the syncs", 1, DashboardDriver.count(sheet, "Main USD"));
        ((View) DashboardDriver.find(sheet, "Main USD").getParent()).performClick();
        AppDriver.settle();
        assertEquals("Main USD", ((TextView) AppDriver.view(activity, "name")).getText().toString());
        assertEquals("1520.00", ((TextView) AppDriver.view(activity, "balance")).getText().toString());
    }
}
