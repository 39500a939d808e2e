package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import com.elrovel.dev.AppDriver;
import com.google.gson.JsonArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** D11, D2, D8: alice starts a P2P transfer to bob from her template, confirms it with her PIN and it is sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class P2PTransferTest extends JobTest {

    @Test
    public void sendsMoneyToAnotherWalletFromATemplate() throws Exception {
        new Member("alice", "wonderland1").template("Rent", 11, "4020000000000001", "100");
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        tap(((ViewGroup) AppDriver.view(activity, "Fragment_Favorites_LinearLayoutCompat")).getChildAt(0));
        tap(activity, "Fragment_Transaction_ButtonTransfer_AppCompatButton");
        String before = backend.balance("alice", "11");
        CashRemittanceTest.confirmWithPin(activity, () -> !before.equals(backend.balance("alice", "11")));
        AppDriver.screen(activity);
        // The template's own transfer and the one just sent wait for bob to accept them.
        JsonArray waiting = new Member("bob", "builder22").call("GET", "p2ps?status=wait&direction=in", null).getAsJsonArray();
        assertEquals(2, waiting.size());
        assertEquals("rent", waiting.get(1).getAsJsonObject().get("description").getAsString());
    }
}
