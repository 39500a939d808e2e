/*
 * Registers a new user from the sign-in screen's sign-up button. The text fields are typed, and
 * the birthday comes from the date picker that its field opens. The test then checks that the
 * backend knows the new login and that a dialog is showing.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Register an account from the sign-up button of the sign-in screen; the birthday comes from the date picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RegisterTest extends JobTest {
    @Test
    public void registrationCreatesTheUser() throws Exception {
        Activity activity = AppDriver.launch();
        tap(activity, "buttonSignUp");
        type(activity, "loginTextInputEditText", "dave");
        type(activity, "emailTextInputEditText", "dave@example.org");
        type(activity, "passwordTextInputEditText", "daveslongpw1");
        // Tapping the birthday field opens a date picker, which is read back as the latest dialog
        // once the UI has settled.
        AppDriver.tap(AppDriver.view(activity, "birthdayTextInputEditText"));
        AppDriver.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 3 is April and the field shows 1990-04-01.
        picker.updateDate(1990, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        assertEquals("the picked date", "1990-04-01", text(activity, "birthdayTextInputEditText"));
        type(activity, "countryTextInputEditText", "UA");
        type(activity, "receiver_mobile_text_input_edit_text", "+380501112233");
        tap(activity, "buttonContinue");
        // The backend is asked directly for the new login, and the latest dialog showing is taken
        // as the success dialog.
        assertTrue("registered", backend.hasUser("dave"));
        assertTrue("success dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
