package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.account.info.AccountInfo;
import app.security.settings.SecuritySettingsFragment;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import io.realm.Realm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** Security settings (More tab): turning the lock on asks for the PIN on the PIN screen, then the PIN is changed. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {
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
    public void lockConfirmedWithPinThenPinChanged() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(AppDriver.view(activity, "more"));
        tap(AppDriver.view(activity, "buttonSafetySettings"));
        View settings = fragment(activity, SecuritySettingsFragment.class).requireView();
        CheckBox lock = settings.findViewById(R.id.lock);
        tap(lock);
        // The PIN screen confirms the change with the stored PIN.
        for (char digit : "1234".toCharArray()) tap(AppDriver.view(activity, "button" + digit));
        assertTrue("lock stays on after the PIN", lock.isChecked());
        assertTrue("new PIN can be typed", settings.findViewById(R.id.editTextPin).isEnabled());

        ((TextView) settings.findViewById(R.id.editTextPin)).setText("123");
        tap(settings.findViewById(R.id.button));
        assertEquals("a 3-digit PIN is refused", "1234", storedPin());

        ((TextView) settings.findViewById(R.id.editTextPin)).setText("5678");
        tap(settings.findViewById(R.id.button));
        assertEquals("5678", storedPin());
    }

    static void tap(View view) throws InterruptedException {
        view.performClick();
        AppDriver.settle();
    }

    static Fragment fragment(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static String storedPin() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(AccountInfo.class).findFirst().getSubtitle();
        }
    }
}
