package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The More tab's card-order notice, its sheet (holder, delivery, track number), then activation with
 * the card's last digits: wrong ones get the server's error, right ones activate the card and the notice goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CardOrderActivationTest extends JobTest {

    @Test
    public void deliveredCardIsActivatedFromTheCardOrderSheet() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        View screen = activity.getWindow().getDecorView();
        AppDriver.settle();
        tap(activity, "more");
        tapText(activity, "Card orders");
        assertEquals("ALICE LIDDELL", text(activity, "viewCardHolder"));
        assertEquals("RA123456789UA", text(activity, "viewButtonTrackNumber"));

        assertEquals("1", text(activity, "counter"));
        tapText(activity, "Next");
        assertEquals("5701 27** **** ", text(activity, "viewCardNumber"));
        assertNull("nothing is activated before the digits are sent", shown(sheet(), "Done"));
        type(activity, "editText", "9999");
        tapText(activity, "Activate");
        assertNotNull("a wrong number gets the server's error", shown(sheet(), "No card on the way has this number."));
        assertNotNull("the order is still on its way", shown(screen, "Card orders"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();

        tapText(activity, "Card orders");
        tapText(activity, "Next");
        type(activity, "editText", "4321");
        tapText(activity, "Activate");
        AppDriver.settle();
        assertNull("no card on its way any more", shown(screen, "Card orders"));
    }
}
