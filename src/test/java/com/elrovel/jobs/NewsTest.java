/*
 * Checks the news tab's badge. A refresh with nothing new leaves it off, news added on the backend
 * turns it on at the next refresh, and selecting the tab clears it. The new item is then opened
 * from the list and its body shown as plain text.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import com.elrovel.dev.AppDriver;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * News the backend publishes after the app last loaded its news raises the news tab's badge on a refresh; the
 * news page lists it, and tapping it opens it in full.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsTest extends JobTest {

    @Test
    public void newNewsRaisesTheBadgeAndOpens() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        TabLayout tabs = (TabLayout) AppDriver.view(activity, "tabLayout");
        assertEquals("the tab says which page it opens", "News", String.valueOf(tabs.getTabAt(1).getText()));
        AppDriver.pull(AppDriver.view(activity, "swipeRefreshLayout"));
        // The first pull sets the baseline, so news already there raises no badge.
        assertNull("no news the app hasn't shown", tabs.getTabAt(1).getBadge());

        backend.addNews("Card fees waived", "<p>No card fees in January.</p>");
        AppDriver.pull(AppDriver.view(activity, "swipeRefreshLayout"));
        assertNotNull("the news tab's badge", tabs.getTabAt(1).getBadge());

        tabs.getTabAt(1).select();
        AppDriver.settle();
        assertNull("seen: the badge goes", tabs.getTabAt(1).getBadge());
        // The title's parent row takes the tap, and waitFor lets the list load the item first.
        tap((View) waitFor(activity.getWindow().getDecorView(), "Card fees waived").getParent());
        // The HTML body shows as its text, and trim drops the whitespace around it.
        assertEquals("No card fees in January.", text(activity, "content").trim());
    }
}
