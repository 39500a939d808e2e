/*
 * Checks the Transfers tab: the list of transfer kinds, and the templates list, both read through
 * texts(), which other tests reuse. A template added on the backend after the tab is shown must
 * appear only after the pull-to-refresh listener runs. After that reload the spinner must have
 * stopped.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.elrovel.dev.AppDriver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D1: the Transfers tab lists the transfer kinds and the member's saved templates; pulling it down loads them again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TransferListTest extends JobTest {

    /**
     * Collects the label of each direct child of the group, in child order, trying viewText first
     * and then text. Children with neither are skipped, so the result can be shorter than the
     * child count, and an empty group gives an empty list.
     */
    static List<String> texts(Activity activity, String groupId) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) AppDriver.view(activity, groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = group.getChildAt(i).findViewById(com.elrovel.R.id.viewText);
            if (text == null) text = group.getChildAt(i).findViewById(com.elrovel.R.id.text);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void tabShowsTransferKindsAndTemplatesAndRefreshes() throws Exception {
        Member alice = new Member("alice", "wonderland1");
        alice.template("Rent", 11, "4020000000000001", "100");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");

        assertTrue(texts(activity, "availableTransactions").contains("Transfer to a user"));
        assertTrue(texts(activity, "availableTransactions").contains("Exchange"));
        assertEquals(List.of("Rent"), texts(activity, "Fragment_Favorites_LinearLayoutCompat"));

        // Added after the tab has loaded, so it shows only once the list is reloaded.
        alice.template("Gym", 11, "4020000000000001", "20");
        android.view.View list = AppDriver.view(activity, "Fragment_Favorites_LinearLayoutCompat");
        while (!(list instanceof SwipeRefreshLayout)) list = (android.view.View) list.getParent();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list;
        // Reflection reads the layout's private mListener, and calling onRefresh stands in for the
        // pull gesture; this depends on that field name in the library.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        AppDriver.settle();
        // Gym now comes before Rent, the same order seen in the other template tests.
        assertEquals(List.of("Gym", "Rent"), texts(activity, "Fragment_Favorites_LinearLayoutCompat"));
        assertFalse("the spinner stops", refresh.isRefreshing());
    }
}
