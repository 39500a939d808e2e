package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: register an account from the sign-up button of the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends JobTest {
    @Test
    public void registrationCreatesTheUser() throws Exception {
        Activity activity = AppDriver.launch();
        tap(activity, "buttonSignUp");
        type(activity, "loginTextInputEditText", "dave");
        type(activity, "emailTextInputEditText", "dave@example.org");
        type(activity, "passwordTextInputEditText", "daveslongpw1");
        type(activity, "birthdayTextInputEditText", "1990-04-01");
        type(activity, "countryTextInputEditText", "UA");
        type(activity, "receiver_mobile_text_input_edit_text", "+380501112233");
        tap(activity, "buttonContinue");
        assertTrue("registered", backend.hasUser("dave"));
        assertTrue("success dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
