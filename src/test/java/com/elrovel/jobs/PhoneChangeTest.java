/*
 * Drives the change-number path of the verification chat's phone step. The sheet's change button
 * opens a second sheet, and a number the server refuses shows an error dialog. Once that dialog is
 * dismissed, the same input takes an accepted number, and its normalized form appears in the phone
 * sheet.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the number is changed from the phone confirmation sheet; a number the server refuses shows its error. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhoneChangeTest extends JobTest {

    @Test
    public void changeNumberThenCodeGoesToNewNumber() throws Exception {
        Activity a = VerificationChatTest.phoneStep();
        View sheet = VerificationChatTest.phoneSheet(a);
        tap(sheet.findViewById(R.id.buttonChangePhone));
        // The change input and its send button belong to the sheet the tap opened, while the phone
        // sheet stays held in its own variable for the last check.
        View change = sheet();

        ((TextView) change.findViewById(R.id.textInputEditText)).setText("12");
        tap(change.findViewById(R.id.buttonSend));
        assertTrue(texts(sheet()).contains("Invalid number"));
        // The error dialog is dismissed and the UI settled before the second number is typed into
        // the same change sheet.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.settle();

        ((TextView) change.findViewById(R.id.textInputEditText)).setText("+49 170 1234567");
        tap(change.findViewById(R.id.buttonSend));
        // The spaces of the typed number are dropped, so "+49 170 1234567" shows as +491701234567,
        // and it is looked for on the phone sheet, not the change sheet.
        assertTrue(texts(sheet).contains("We sent a code by SMS to +491701234567"));
    }
}
