package com.elrovel.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.elrovel.dev.AppDriver;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.Backend;

/**
 * What the job tests (and the start tests) share: the replacement backend of stubs/backend, started before and
 * pointed at by the base-URL setting, and a person's taps, typing and looking on top of AppDriver's. The app starts
 * once per process: one job test a class.
 */
public abstract class JobTest {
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

    /** Taps the shown view of that id, once the app's work (a reply, the next screen) has shown it. */
    static void tap(Activity activity, String id) throws InterruptedException {
        until(() -> shows(activity, id));
        tap(AppDriver.view(activity, id));
    }

    static void tap(View view) throws InterruptedException {
        view.performClick();
        AppDriver.settle();
    }

    /** Taps what shows that text in the window in front that has it (AppDriver.tapText), then lets the app work. */
    static void tapText(Activity activity, String text) throws Exception {
        AppDriver.tapText(activity, text);
        AppDriver.settle();
    }

    /** Taps the PIN on the keypad. */
    static void enterPin(Activity activity, String pin) throws InterruptedException {
        for (char digit : pin.toCharArray()) tap(activity, "button" + digit);
    }

    static boolean shows(Activity activity, String id) {
        try {
            return AppDriver.view(activity, id) != null;
        } catch (IllegalArgumentException none) {
            return false;
        }
    }

    /** The text of the shown view of that id. */
    static String text(Activity activity, String id) {
        return ((TextView) AppDriver.view(activity, id)).getText().toString();
    }

    /** The shown TextViews under root that show exactly text, in the order they are drawn. */
    static List<View> allShown(View root, String text) {
        List<View> found = new ArrayList<>();
        AppDriver.shown(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text), found);
        return found;
    }

    /** The first shown TextView under root that shows exactly text, or null. */
    static View shown(View root, String text) {
        List<View> found = allShown(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The text of every shown TextView under root, one a line. */
    static String texts(View root) {
        List<View> found = new ArrayList<>();
        AppDriver.shown(root, v -> v instanceof TextView, found);
        StringBuilder all = new StringBuilder();
        for (View v : found) all.append(((TextView) v).getText()).append('\n');
        return all.toString();
    }

    /**
     * Lets the app work (replies, pages, requests after their delays, the progress layer) until done holds, as long as a
     * slow machine needs: for at most two minutes of the machine's own time.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + java.util.concurrent.TimeUnit.MINUTES.toNanos(2);
        while (!done.getAsBoolean() && System.nanoTime() < end) AppDriver.settle();
    }

    /** shown, once the app's work has shown the text, or null when it never does (until). */
    static View waitFor(View root, String text) throws InterruptedException {
        until(() -> shown(root, text) != null);
        return shown(root, text);
    }

    /** The root of the dialog or sheet in front. */
    static View sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no sheet shows");
        return dialog.getWindow().getDecorView();
    }

    /** The message of the dialog shown last, if it is still showing. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The activity's fragment of that type, among its fragments and theirs. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = fragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return found;
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T child = fragment(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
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
