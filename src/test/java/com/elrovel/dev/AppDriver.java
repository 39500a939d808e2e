package com.elrovel.dev;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.Backend;

/**
 * The start command (see README and run-app.sh): starts the replacement backend of stubs/backend, points the
 * app's base URL setting (system property elrovel.baseUrl) at it, then starts the app under Robolectric as
 * Android does (the manifest's Application, then its launcher Activity) and runs a person's actions, given
 * ';'-separated in -Dapp.actions or one a line on standard input (-Dapp.actions=-):
 *   tap:ID   type:ID=TEXT   back   wait:MS   shot:FILE.png   unlock:USER=PASSWORD=PIN (as after sign-in and PIN set-up)
 * After each action it prints the visible text of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppDriver {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.actions", String.join(";", args));
        if (System.getProperty("app.actions") == null) System.setProperty("app.actions", "");
        Result r = JUnitCore.runClasses(AppDriver.class);
        r.getFailures().forEach(f -> { System.err.println(f.getTestHeader()); System.err.println(f.getTrace()); });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("app.actions", "");
        try (Backend backend = Backend.start(0, Backend.DEFAULT_SETTINGS)) {
            System.setProperty("elrovel.baseUrl", backend.baseUrl());
            System.out.println("[app] backend at " + backend.baseUrl());
            Activity activity = launch();
            screen(activity);
            Iterator<String> actions = script.equals("-")
                    ? new BufferedReader(new InputStreamReader(System.in)).lines().iterator()
                    : Arrays.asList(script.split(";")).iterator();
            while (actions.hasNext()) {
                String action = actions.next().trim();
                if (action.isEmpty()) continue;
                String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
                String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
                System.out.println("[app] > " + action);
                switch (verb) {
                    case "tap": view(activity, arg).performClick(); break;
                    case "type": {
                        String[] kv = arg.split("=", 2);
                        ((TextView) view(activity, kv[0])).setText(kv[1]);
                        break;
                    }
                    case "back": ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed(); break;
                    case "unlock": {  // unlock:USER=PASSWORD=PIN: signed in and PIN set before, unlocked now
                        String[] up = arg.split("=", 3);
                        activity = unlocked(up[0], up[1], up[2]);
                        break;
                    }
                    case "wait": ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.MILLISECONDS); break;
                    case "shot": shot(activity.getWindow().getDecorView(), new File(arg)); break;
                    default: throw new IllegalArgumentException("unknown action " + action);
                }
                settle();
                screen(activity);
            }
        }
    }

    /** The controller of the activity started last (to send it to the background and back, as a person does). */
    public static ActivityController<? extends Activity> controller;

    /**
     * Starts the app as Android does: the manifest's content providers (androidx.startup's InitializationProvider
     * brings up ProcessLifecycleOwner, whose ON_CREATE reaches the managers the Application added, in their order;
     * Robolectric creates the Application but installs no provider), then the launcher Activity.
     */
    public static Activity launch() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA);
        for (android.content.pm.ProviderInfo provider : info.providers) {
            if (provider.name.equals(androidx.startup.InitializationProvider.class.getName())) {
                // On a device the initializers run before Application.onCreate adds its observers, so those see
                // ON_CREATE only once every initializer (WorkManager's too) has run: the process lifecycle goes last
                // (the provider runs it, with those others already done).
                androidx.startup.AppInitializer startup = androidx.startup.AppInitializer.getInstance(context);
                for (String name : provider.metaData.keySet()) {
                    if (!name.equals(androidx.lifecycle.ProcessLifecycleInitializer.class.getName())) {
                        @SuppressWarnings("unchecked")
                        Class<? extends androidx.startup.Initializer<Object>> initializer =
                                (Class<? extends androidx.startup.Initializer<Object>>) Class.forName(name);
                        startup.initializeComponent(initializer);
                    }
                }
            }
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                    .create(provider);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName("elrovel.ui.activity.Activity");
        controller = Robolectric.buildActivity(launcher).setup();
        settle();
        return controller.get();
    }

    /**
     * For tests of the jobs behind sign-in: the app as a person left it after signing in and setting up the PIN
     * (the backend's session token, the user and the PIN in the authorization data, as sign-in and PIN set-up store
     * them), started again and unlocked by tapping the PIN on the keypad. The backend of elrovel.baseUrl gives the token.
     */
    public static Activity unlocked(String username, String password, String pin) throws Exception {
        return unlocked(username, password, pin, "Verified");
    }

    /** As above, with the verification status that sign-in stored (NotVerified: a pending user with the activation dialog on). */
    public static Activity unlocked(String username, String password, String pin, String kind) throws Exception {
        String base = System.getProperty("elrovel.baseUrl");
        launch();
        String deviceId;  // the sign-in comes from this device, as the app's own does (User-Agent "Android|<id>")
        try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
            deviceId = realm.where(app.account.info.AccountInfo.class).findFirst().getHolder();
        }
        java.net.http.HttpResponse<String> reply = java.net.http.HttpClient.newHttpClient().send(
                java.net.http.HttpRequest.newBuilder(java.net.URI.create(base + "member_api/users/sign_in?version=2"))
                        .header("User-Agent", "Android|" + deviceId)
                        .POST(java.net.http.HttpRequest.BodyPublishers.ofString("{\"user\":{\"username\":\"" + username
                                + "\",\"password\":\"" + password + "\"}}")).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString());
        String token = com.google.gson.JsonParser.parseString(reply.body()).getAsJsonObject().get("token").getAsString();
        try (io.realm.Realm realm = io.realm.Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                app.account.info.AccountInfo info = r.where(app.account.info.AccountInfo.class).findFirst();
                info.setTitle(token);
                info.setCurrency(username);
                info.setSubtitle(pin);
                info.setKind(kind);
                r.insertOrUpdate(info);
            });
        }
        controller = Robolectric.buildActivity(Class.forName("elrovel.ui.activity.Activity").asSubclass(Activity.class)).setup();
        Activity activity = controller.get();
        settle();
        for (char digit : pin.toCharArray()) {
            view(activity, "button" + digit).performClick();
            settle();
        }
        return activity;
    }

    /**
     * Lets the main looper and the app's background work (network replies) run, drawing the windows as frames pass
     * (a device draws each frame; Robolectric draws none, and MotionLayout's transitions advance only when drawn).
     */
    public static void settle() throws InterruptedException {
        try {
            for (int i = 0; i < 20; i++) {
                framesAsTimePasses(true);
                drawWindows();
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
        } finally {
            framesAsTimePasses(false);
        }
    }

    /**
     * While settling, a frame comes as the step's time passes, as on a display, and not at once as Robolectric runs
     * one by default (which ends a whole Lottie pass before a MotionLayout shown with it has drawn once). An activity
     * created meanwhile (a restart) gets its frames at once again, as Robolectric's controller expects them.
     */
    private static void framesAsTimePasses(boolean paused) {
        org.robolectric.shadows.ShadowChoreographer.setPaused(paused);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (paused && watchedForRestart.add(app)) {
            app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityPreCreated(Activity activity, android.os.Bundle state) {
                    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
                    // the frame that was waiting for its time comes now
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(org.robolectric.shadows.ShadowChoreographer.getFrameDelay());
                }
                @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
        }
    }

    private static final java.util.Set<android.app.Application> watchedForRestart =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    private static void drawWindows() {
        Canvas frame = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        java.util.List<View> roots = org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new java.util.ArrayList<>(roots)) {
            if (root.isAttachedToWindow() && root.getWidth() > 0) root.draw(frame);
        }
    }

    /** The shown view with that id; where screens are stacked (added, not replaced), the top one's. */
    public static View view(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : last(a.getWindow().getDecorView(), id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    private static View last(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = last(g.getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }

    public static void screen(Activity activity) {
        System.out.println("[screen] ----");
        text(activity.getWindow().getDecorView());
    }

    public static void text(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = "";
            try {
                if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (RuntimeException ignored) { }
            CharSequence shown = t.getText().length() == 0 && t instanceof EditText ? t.getHint() : t.getText();
            if (shown != null && shown.length() > 0 || !id.isEmpty()) System.out.println("[screen] " + id + (shown == null ? "" : shown));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) text(g.getChildAt(i));
        }
    }

    static void shot(View root, File out) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        System.out.println("[app] screenshot " + out.getAbsolutePath());
    }
}
