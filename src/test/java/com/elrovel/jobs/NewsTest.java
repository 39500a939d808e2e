package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J4: the news page lists the news; tapping one opens it in full. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0, Backend.DEFAULT_SETTINGS);
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.close();
        System.clearProperty("elrovel.baseUrl");
    }

    @Test
    public void tappingANewsItemOpensIt() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        TabLayout.Tab news = ((TabLayout) AppDriver.view(activity, "tabLayout")).getTabAt(1);
        assertEquals("the tab says which page it opens", "News", String.valueOf(news.getText()));
        news.select();
        AppDriver.settle();
        ((View) DashboardDriver.waitFor(activity.getWindow().getDecorView(), "Holiday hours").getParent()).performClick();
        AppDriver.settle();
        assertEquals("Support answers 10:00-16:00 on holidays.",
                ((TextView) AppDriver.view(activity, "content")).getText().toString().trim());
    }
}
