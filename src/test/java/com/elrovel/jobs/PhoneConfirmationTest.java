/*
 * Confirms the verification chat's phone step: the phone sheet shows the number on file, its
 * send-code button confirms that number, and the chat then goes on to ask for the passport.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.elrovel.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 8: the verification chat's phone step is confirmed with the code the SMS carried. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhoneConfirmationTest extends JobTest {

    @Test
    public void smsCodeConfirmsPhone() throws Exception {
        Activity a = VerificationChatTest.phoneStep();
        View sheet = VerificationChatTest.phoneSheet(a);
        assertTrue(texts(sheet).contains("+4915112345678"));
        tap(sheet.findViewById(R.id.buttonSendCode));
        // Both checks read the whole window's text rather than the sheet's, where the chat's next
        // lines appear.
        assertTrue(texts(a.getWindow().getDecorView()).contains("Please upload your passport."));
        assertTrue(texts(a.getWindow().getDecorView()).contains("Phone number confirmed"));
    }
}
