/*
 * Posts one P2P transfer from bob to alice's wallet through the backend, then opens alice's app.
 * It checks that the incoming-transfers banner shows a count of 1 and that its button opens a list
 * holding exactly one item.
 */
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

/** A pending incoming P2P transfer shows as a banner with its count, which opens their list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IncomingTransfersTest extends JobTest {

    @Test
    public void bannerCountsThePendingTransferAndOpensTheList() throws Exception {
        new Member("bob", "builder22").call("POST", "p2ps",
                "{\"p2p\":{\"amount\":\"5\",\"sender_account_id\":22,\"receiver\":\"4010000000000002\",\"description\":\"Pizza\"}}");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        // The badge and button are looked up inside the banner's own view, so same-id views
        // elsewhere on the screen are not picked.
        View banner = AppDriver.view(activity, "inputP2PNotificationFragment");
        assertEquals("1", ((TextView) banner.findViewById(com.elrovel.R.id.badge)).getText().toString());
        tap(banner.findViewById(com.elrovel.R.id.button));
        // The adapter's item count is checked rather than the visible rows, so the count holds
        // even for rows not yet laid out.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) AppDriver.view(activity, "recyclerView")).getAdapter().getItemCount());
    }
}
