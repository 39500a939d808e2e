package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J8: a pending incoming P2P transfer shows as a banner with its count, which opens their list. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTransfersTest {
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
    public void bannerCountsThePendingTransferAndOpensTheList() throws Exception {
        DashboardDriver.postAs("bob", "builder22", "member_api/p2ps",
                "{\"p2p\":{\"amount\":\"5\",\"sender_account_id\":22,\"receiver\":\"4010000000000002\",\"description\":\"Pizza\"}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View banner = AppDriver.view(activity, "inputP2PNotificationFragment");
        assertEquals("1", ((TextView) banner.findViewById(com.elrovel.R.id.badge)).getText().toString());
        banner.findViewById(com.elrovel.R.id.button).performClick();
        AppDriver.settle();
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) AppDriver.view(activity, "recyclerView")).getAdapter().getItemCount());
    }
}
