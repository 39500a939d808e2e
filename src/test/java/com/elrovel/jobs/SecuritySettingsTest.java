/*
 * Drives the lock checkbox and the PIN change of the security settings reached from the More tab.
 * Ticking the lock opens a PIN screen, and the settings' PIN field becomes usable once the stored
 * PIN is entered there. Then a three-digit PIN is refused and a four-digit one replaces the stored
 * value, which is read back from Realm after each try.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import app.account.info.AccountInfo;
import app.security.settings.SecuritySettingsFragment;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import io.realm.Realm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Security settings (More tab): turning the lock on asks for the PIN on the PIN screen, then the PIN is changed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SecuritySettingsTest extends JobTest {

    @Test
    public void lockConfirmedWithPinThenPinChanged() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        tap(activity, "buttonSafetySettings");
        // The fragment's view is kept and searched for the lock, the PIN field and the button
        // throughout, including while the PIN screen is shown.
        View settings = fragment(activity, SecuritySettingsFragment.class).requireView();
        CheckBox lock = settings.findViewById(R.id.lock);
        tap(lock);
        // The PIN screen confirms the change with the stored PIN.
        enterPin(activity, "1234");
        until(() -> settings.findViewById(R.id.editTextPin).isEnabled());  // the PIN screen has closed
        assertTrue("lock stays on after the PIN", lock.isChecked());
        assertTrue("new PIN can be typed", settings.findViewById(R.id.editTextPin).isEnabled());

        ((TextView) settings.findViewById(R.id.editTextPin)).setText("123");
        tap(settings.findViewById(R.id.button));
        assertEquals("a 3-digit PIN is refused", "1234", storedPin());

        ((TextView) settings.findViewById(R.id.editTextPin)).setText("5678");
        // A four-digit entry is accepted, and 5678 replaces 1234 in storage.
        tap(settings.findViewById(R.id.button));
        assertEquals("5678", storedPin());
    }

    /**
     * Reads the PIN from the subtitle of the first AccountInfo record, in a Realm instance that is
     * closed on return.
     */
    private static String storedPin() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(AccountInfo.class).findFirst().getSubtitle();
        }
    }
}
