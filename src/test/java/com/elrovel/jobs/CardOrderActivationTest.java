package com.elrovel.jobs;

import static com.elrovel.jobs.FormsDriver.screen;
import static com.elrovel.jobs.FormsDriver.settle;
import static com.elrovel.jobs.FormsDriver.sheet;
import static com.elrovel.jobs.FormsDriver.shown;
import static com.elrovel.jobs.FormsDriver.tap;
import static com.elrovel.jobs.FormsDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** Dashboard J11: the More tab's card-order notice, its sheet (holder, delivery, track number), then activation with the card's last digits. */
@RunWith(RobolectricTestRunner.class)
public class CardOrderActivationTest {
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
    public void deliveredCardIsActivatedFromTheCardOrderSheet() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        settle();
        view(screen(activity), "more").performClick();
        settle();
        tap(screen(activity), "Card orders");
        assertEquals("ALICE LIDDELL", ((TextView) view(sheet(), "viewCardHolder")).getText().toString());
        assertEquals("RA123456789UA", ((TextView) view(sheet(), "viewButtonTrackNumber")).getText().toString());

        tap(sheet(), "Next");
        assertEquals("5701 27** **** ", ((TextView) view(sheet(), "viewCardNumber")).getText().toString());
        ((TextView) view(sheet(), "editText")).setText("9999");
        tap(sheet(), "Activate");
        assertNotNull("a wrong number is refused", shown(sheet(), "Something went wrong"));
        assertNotNull("the order is still on its way", shown(screen(activity), "Card orders"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        settle();

        tap(screen(activity), "Card orders");
        tap(sheet(), "Next");
        ((TextView) view(sheet(), "editText")).setText("4321");
        tap(sheet(), "Activate");
        settle();
        assertNull("no card on its way any more", shown(screen(activity), "Card orders"));
    }
}
