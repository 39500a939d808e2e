package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: a pending user (bob, activation dialog on) answers the verification chat's question and field. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VerificationChatTest extends JobTest {

    @Test
    public void answerAndFieldLeadToPhoneStep() throws Exception {
        Activity a = phoneStep();
        assertTrue(SupportTicketTest.texts(a.getWindow().getDecorView()).contains("Please confirm your phone number."));
    }

    /** Bob unlocks into the verification chat, answers "Yes" and gives his e-mail: the chat asks for the phone. */
    static Activity phoneStep() throws Exception {
        Activity a = AppDriver.unlocked("bob", "builder22", "1234", "NotVerified");
        SupportTicketTest.settle();
        assertTrue(SupportTicketTest.texts(a.getWindow().getDecorView()).contains("Are you a resident of your country of citizenship?"));
        withText(a.getWindow().getDecorView(), "Yes").performClick();
        SupportTicketTest.settle();
        String chat = SupportTicketTest.texts(a.getWindow().getDecorView());
        assertEquals("the field's question once, its help under it", 1, chat.split("Your e-mail\\?\n", -1).length - 1);
        assertEquals("Notices about your account go there.", ((TextView) AppDriver.view(a, "viewHint")).getText().toString());
        ((TextView) AppDriver.view(a, "viewInputEditText")).setText("bob@example.com");
        AppDriver.view(a, "viewButtonSend").performClick();
        SupportTicketTest.settle();
        return a;
    }

    /** The phone confirmation sheet, opened from the chat's phone step. */
    static View phoneSheet(Activity a) throws Exception {
        AppDriver.view(a, "button").performClick();
        SupportTicketTest.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
