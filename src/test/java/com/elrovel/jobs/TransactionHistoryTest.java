/*
 * Creates 70 exchanges of 1 to 70 UAH from alice's account 11 to account 12, then unlocks the app
 * and checks the dashboard history. The history row that is found shows the newest exchange,
 * 70.00. Scrolling to the end then pulls in later pages until the oldest, 1.00, is shown.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The dashboard's history page lists the selected account's transactions, newest first; past the first load (60
 * rows) the next page loads as the list is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TransactionHistoryTest extends JobTest {

    @Test
    public void historyShowsTheExchangesOfTheSelectedAccountPageByPage() throws Exception {
        Member alice = new Member("alice", "wonderland1");
        // With 70 exchanges the history holds more rows than the first load, so the oldest ones
        // are only reached by paging.
        for (int amount = 1; amount <= 70; amount++) {
            alice.call("POST", "exchanges",
                    "{\"exchange\":{\"amount\":\"" + amount + "\",\"from_account_id\":11,\"to_account_id\":12}}");
        }
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View title = waitFor(activity.getWindow().getDecorView(), "Exchange UAH to USD");
        assertNotNull("history row", title);
        // The total is read from the row that holds the title found, which must be the newest
        // exchange.
        View row = (View) title.getParent();
        assertEquals("– 70.00 UAH", ((TextView) row.findViewById(com.elrovel.R.id.total)).getText().toString());

        RecyclerView list = (RecyclerView) AppDriver.view(activity, "list");
        // Each pass re-reads the item count, so a page loaded by one scroll is itself scrolled to
        // its end by the next pass; three passes are used.
        for (int scroll = 0; scroll < 3; scroll++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppDriver.settle();
        }
        assertNotNull("the oldest, on the second page", shown(list, "– 1.00 UAH"));
    }
}
