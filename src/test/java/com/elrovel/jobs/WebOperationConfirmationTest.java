package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.profile.UserRecord;
import com.elrovel.dev.AppDriver;
import io.realm.Realm;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A web operation waits for confirmation (started by the developer area's test push), the backend's push reaches the
 * push service of the device whose token the app registered at sign-in, and tapping the notification opens the
 * confirmation: Cancel with the PIN declines it (nothing is sent), Confirm with the PIN confirms it at the backend.
 * Each outcome clears the stored confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WebOperationConfirmationTest extends JobTest {
    @Test
    public void pushedOperationDeclinedThenAnotherConfirmedWithPin() throws Exception {
        Activity locked = signIn("carol", "twofactor3");
        type(locked, "smsCode", backend.lastSmsCode());
        tap(locked, "buttonSignIn");
        type(locked, "pinTextInputEditText", "1234");
        tap(locked, "buttonSetupPin");
        // Restarted: the PIN screen's developer area sends the test push of a web confirmation.
        locked = Robolectric.buildActivity(elrovel.ui.activity.Activity.class).setup().get();
        AppDriver.settle();
        tap(locked, "button_developer_area");
        tap(locked, "buttonPushWebOperationConfirmation");
        String declined = backend.webOperationsWaiting().iterator().next();

        Activity confirmation = openPushedOperation(declined);
        tap(confirmation, "viewButtonCancel");
        enterPin(confirmation, "1234");
        until(() -> storedConfirmations() == 0);
        assertEquals("declining sends nothing", Set.of(declined), backend.webOperationsWaiting());
        assertEquals("the declined confirmation is cleared", 0, storedConfirmations());

        tap(locked, "buttonPushWebOperationConfirmation");
        Set<String> waiting = backend.webOperationsWaiting();
        waiting.remove(declined);
        String confirmed = waiting.iterator().next();
        confirmation = openPushedOperation(confirmed);
        tap(confirmation, "viewButtonConfirm");
        enterPin(confirmation, "1234");
        until(() -> !backend.webOperationsWaiting().contains(confirmed) && storedConfirmations() == 0);
        assertEquals("confirmed at the backend", Set.of(declined), backend.webOperationsWaiting());
        assertEquals("the confirmed one is cleared", 0, storedConfirmations());
    }

    /** The device hands the backend's push of the operation to the push service; the notification's tap starts the app. */
    private Activity openPushedOperation(String guid) throws Exception {
        AppDriver.deliverPushes(backend);
        assertEquals("stored for the dashboard banner", 1, storedConfirmations());
        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        long timeout = shown.get(shown.size() - 1).getTimeoutAfter();
        assertTrue("the notification goes when the operation expires, 10 minutes on", timeout > 0 && timeout <= 600_000);
        Intent tap = Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(guid, tap.getStringExtra("guid"));
        Activity activity = Robolectric.buildActivity(elrovel.ui.activity.Activity.class, tap).setup().get();
        AppDriver.settle();
        assertTrue(AppDriver.view(activity, "viewButtonConfirm").isShown());
        return activity;
    }

    private static long storedConfirmations() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(UserRecord.class).findAll().size();
        }
    }
}
