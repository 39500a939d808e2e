package com.elrovel.jobs;

import static com.elrovel.jobs.FormsDriver.screen;
import static com.elrovel.jobs.FormsDriver.settle;
import static com.elrovel.jobs.FormsDriver.sheet;
import static com.elrovel.jobs.FormsDriver.shown;
import static com.elrovel.jobs.FormsDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Dashboard J11: the More tab's card-order notice, its sheet (holder, delivery, track number), then activation with
 * the card's last digits: wrong ones get the server's error, right ones activate the card and the notice goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CardOrderActivationTest extends JobTest {

    @Test
    public void deliveredCardIsActivatedFromTheCardOrderSheet() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        settle();
        view(screen(activity), "more").performClick();
        settle();
        FormsDriver.tap(screen(activity), "Card orders");
        assertEquals("ALICE LIDDELL", ((TextView) view(sheet(), "viewCardHolder")).getText().toString());
        assertEquals("RA123456789UA", ((TextView) view(sheet(), "viewButtonTrackNumber")).getText().toString());

        assertEquals("1", ((TextView) view(screen(activity), "counter")).getText().toString());
        FormsDriver.tap(sheet(), "Next");
        assertEquals("5701 27** **** ", ((TextView) view(sheet(), "viewCardNumber")).getText().toString());
        assertNull("nothing is activated before the digits are sent", shown(sheet(), "Done"));
        ((TextView) view(sheet(), "editText")).setText("9999");
        FormsDriver.tap(sheet(), "Activate");
        assertNotNull("a wrong number gets the server's error", shown(sheet(), "No card on the way has this number."));
        assertNotNull("the order is still on its way", shown(screen(activity), "Card orders"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        settle();

        FormsDriver.tap(screen(activity), "Card orders");
        FormsDriver.tap(sheet(), "Next");
        ((TextView) view(sheet(), "editText")).setText("4321");
        FormsDriver.tap(sheet(), "Activate");
        settle();
        assertNull("no card on its way any more", shown(screen(activity), "Card orders"));
    }
}
