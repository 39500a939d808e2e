package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: a pending user (bob, activation dialog on) answers the verification chat's question and field. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VerificationChatTest extends JobTest {

    @Test
    public void answerAndFieldLeadToPhoneStep() throws Exception {
        Activity a = phoneStep();
        assertTrue(texts(a.getWindow().getDecorView()).contains("Please confirm your phone number."));
    }

    /** Bob unlocks into the verification chat, answers "Yes" and gives his e-mail: the chat asks for the phone. */
    static Activity phoneStep() throws Exception {
        Activity a = AppDriver.unlocked("bob", "builder22", "1234", "NotVerified");
        AppDriver.settle();
        assertTrue(texts(a.getWindow().getDecorView()).contains("Are you a resident of your country of citizenship?"));
        tap(shown(a.getWindow().getDecorView(), "Yes"));
        String chat = texts(a.getWindow().getDecorView());
        assertEquals("the field's question once, its help under it", 1, chat.split("Your e-mail\\?\n", -1).length - 1);
        assertEquals("Notices about your account go there.", text(a, "viewHint"));
        type(a, "viewInputEditText", "bob@example.com");
        tap(a, "viewButtonSend");
        return a;
    }

    /** The phone confirmation sheet, opened from the chat's phone step. */
    static View phoneSheet(Activity a) throws Exception {
        tap(a, "button");
        return sheet();
    }
}
