package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: on the registration form the country field opens the ISO country list; a picked row fills the field and closes the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CountryPickerTest extends JobTest {

    @Test
    public void pickCountry() throws Exception {
        Activity a = AppDriver.launch();
        tap(a, "buttonSignUp");
        TextView country = (TextView) AppDriver.view(a, "countryTextInputEditText");
        country.requestFocus();
        AppDriver.settle();
        android.app.Dialog picker = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.google.android.material.bottomsheet.BottomSheetDialog) picker = d;
        }
        ViewGroup rows = picker.getWindow().getDecorView().findViewById(R.id.recyclerView);
        tap(shown(rows, "Germany"));
        assertEquals("Germany", country.getText().toString());
        assertFalse(picker.isShowing());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse("no progress left over the form", d.isShowing());

        backend.close();  // the list can't be had now: the picker says so, and no progress stays over the form
        country.requestFocus();
        AppDriver.settle();
        assertNotNull("an error dialog", dialogMessage());
        assertNull("no progress left", ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(app.progress.ProgressDialogFragment.class.getName()));
    }
}
