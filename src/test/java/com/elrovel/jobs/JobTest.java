package com.elrovel.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import com.elrovel.dev.AppDriver;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.Backend;

/**
 * What the job tests share: the replacement backend of stubs/backend, started before and pointed at by the
 * base-URL setting, and a person's taps and typing. The app starts once per process: one job test a class.
 */
abstract class JobTest {
    protected Backend backend;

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

    static void type(Activity activity, String id, String text) {
        ((TextView) AppDriver.view(activity, id)).setText(text);
    }

    static void tap(Activity activity, String id) throws InterruptedException {
        AppDriver.view(activity, id).performClick();
        AppDriver.settle();
    }

    static boolean shows(Activity activity, String id) {
        try {
            return AppDriver.view(activity, id) != null;
        } catch (IllegalArgumentException none) {
            return false;
        }
    }

    /** The message of the dialog shown last, if it is still showing. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The app's current activity (a restart, as after logout, recreates it). */
    static Activity current() {
        return app.services.ServiceLocator.activityManager.getActivity();
    }

    /** Signs in on the sign-in screen of a fresh start. */
    static Activity signIn(String username, String password) throws Exception {
        Activity activity = AppDriver.launch();
        type(activity, "usernameEditText", username);
        type(activity, "passwordEditText", password);
        tap(activity, "buttonSignIn");
        return activity;
    }
}
