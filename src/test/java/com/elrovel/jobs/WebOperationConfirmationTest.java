package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.profile.UserRecord;
import com.elrovel.dev.AppDriver;
import com.google.firebase.messaging.RemoteMessage;
import elrovel.data.service.FirebaseMessagingService;
import io.realm.Realm;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubs.backend.Backend;

/**
 * A web operation waits for confirmation (started by the developer area's test push), its push reaches the push
 * service, and tapping the notification opens the confirmation: Cancel with the PIN declines it (nothing is sent),
 * Confirm with the PIN confirms it at the backend. Each outcome clears the stored confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOperationConfirmationTest {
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
    public void pushedOperationDeclinedThenAnotherConfirmedWithPin() throws Exception {
        Activity locked = AppDriver.unlocked("alice", "wonderland1", "1234");
        // Restarted: the PIN screen's developer area sends the test push of a web confirmation.
        locked = Robolectric.buildActivity(elrovel.ui.activity.Activity.class).setup().get();
        AppDriver.settle();
        SecuritySettingsTest.tap(AppDriver.view(locked, "button_developer_area"));
        SecuritySettingsTest.tap(AppDriver.view(locked, "buttonPushWebOperationConfirmation"));
        String declined = backend.webOperationsWaiting().iterator().next();

        Activity confirmation = openPushedOperation(declined);
        SecuritySettingsTest.tap(AppDriver.view(confirmation, "viewButtonCancel"));
        enterPin(confirmation);
        assertEquals("declining sends nothing", Set.of(declined), backend.webOperationsWaiting());
        assertEquals("the declined confirmation is cleared", 0, storedConfirmations());

        SecuritySettingsTest.tap(AppDriver.view(locked, "buttonPushWebOperationConfirmation"));
        Set<String> waiting = backend.webOperationsWaiting();
        waiting.remove(declined);
        String confirmed = waiting.iterator().next();
        confirmation = openPushedOperation(confirmed);
        SecuritySettingsTest.tap(AppDriver.view(confirmation, "viewButtonConfirm"));
        enterPin(confirmation);
        assertEquals("confirmed at the backend", Set.of(declined), backend.webOperationsWaiting());
        assertEquals("the confirmed one is cleared", 0, storedConfirmations());
    }

    /** The push service gets the operation's push as FCM hands it over; the notification's tap starts the app. */
    private Activity openPushedOperation(String guid) throws Exception {
        Bundle data = new Bundle();
        data.putString("type", "web_confirmation");
        data.putString("guid", guid);
        data.putString("context", "order 42");
        data.putString("human_context", "Payment at the shop");
        data.putString("transfer_data", "{\"raw\":{\"form\":\"payment\",\"amount\":\"12.50\",\"currency\":\"EUR\","
                + "\"beneficiary\":\"Shop Ltd\",\"description\":\"Order 42\"},\"human\":{\"form\":\"Payment\"}}");
        data.putString("expire_at", "2099-01-01T00:00:00+0000");
        data.putString("gcm.notification.title", "Confirm the payment");
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppDriver.settle();
        assertEquals("stored for the dashboard banner", 1, storedConfirmations());
        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        Intent tap = Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(guid, tap.getStringExtra("guid"));
        Activity activity = Robolectric.buildActivity(elrovel.ui.activity.Activity.class, tap).setup().get();
        AppDriver.settle();
        assertTrue(AppDriver.view(activity, "viewButtonConfirm").isShown());
        return activity;
    }

    private static void enterPin(Activity activity) throws InterruptedException {
        for (char digit : "1234".toCharArray()) SecuritySettingsTest.tap(AppDriver.view(activity, "button" + digit));
    }

    private static long storedConfirmations() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(UserRecord.class).findAll().size();
        }
    }
}
