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
 *   tap:ID   tapText:TEXT (what shows that text, as list rows without ids)   type:ID=TEXT
 *   enter:ID=TEXT or enter:CONTAINER_ID/ID=TEXT (focuses the field, as a person's tap on it does, then types)   back   wait:MS   shot:FILE.png   unlock:USER=PASSWORD=PIN (as after sign-in and PIN set-up)
 *   pull:ID (a finger drawn down the view, as to refresh a list); an ID may be PARENT/CHILD (amountFrom/editText)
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
                    case "tapText": tapText(arg); break;
                    case "enter": {
                        String[] kv = arg.split("=", 2);
                        enter(activity, kv[0], kv[1]);
                        break;
                    }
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
                    case "pull": pull(view(activity, arg)); break;
                    case "wait": ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.MILLISECONDS); break;
                    case "shot": shot(activity.getWindow().getDecorView(), new File(arg)); break;
                    case "pick": pick(activity, new File(arg)); break;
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
        camera();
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
     * The device's camera as the host plays it: a front camera with a 480p camcorder profile, whose use (and the
     * microphone's) the person has allowed. HostCamera gives the preview its surface and writes the recordings.
     */
    private static void camera() {
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_480P,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_480P,
                        android.media.MediaRecorder.OutputFormat.MPEG_4, android.media.MediaRecorder.VideoEncoder.H264, 2_000_000,
                        30, 640, 480, android.media.MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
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
        for (int i = 0; i < 20; i++) {
            drawWindows();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void drawWindows() {
        Canvas frame = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        java.util.List<View> roots = org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new java.util.ArrayList<>(roots)) {
            if (root.isAttachedToWindow() && root.getWidth() > 0) root.draw(frame);
        }
    }

    /**
     * A finger drawn down the view from its upper quarter, as a person pulls a list to refresh it. Robolectric's
     * animation runner ends a view's animation without the View.onAnimationEnd that a device's draw calls, so the
     * spinner of a SwipeRefreshLayout gets it here once its animation has run, as on a device.
     */
    public static void pull(View v) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 4f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 336, android.view.MotionEvent.ACTION_UP, x, y + 800, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child.getClass().getSimpleName().equals("CircleImageView") && child.getAnimation() == null) {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(View.class, child, "onAnimationEnd");
            }
        }
        settle();
    }

    /**
     * Types into a field as a person does: it gets the focus first (forms that report only focused edits hear it).
     * A field of a widget that a form shows more than once is named through its container: viewCardNumber/editText.
     */
    public static void enter(Activity activity, String path, String text) {
        String[] parts = path.split("/", 2);
        View field = view(activity, parts[0]);
        if (parts.length == 2) field = field.findViewById(activity.getResources().getIdentifier(parts[1], "id", activity.getPackageName()));
        if (field == null) throw new IllegalArgumentException("no view " + path);
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /** Taps the shown view with exactly this text (or its nearest clickable parent), as a person taps a row: in the
     *  window in front (a sheet or dialog over the screen), on the top screen. */
    static void tapText(String text) {
        View v = null;
        java.util.List<View> roots = org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            View found = root.isAttachedToWindow() ? shownText(root, text) : null;
            if (found != null) v = found;
        }
        if (v == null) throw new IllegalArgumentException("nothing shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View shownText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        if (v instanceof ViewGroup) {  // where screens are stacked, the top one's
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = shownText(((ViewGroup) v).getChildAt(i), text);
                if (child != null) found = child;
            }
        }
        return found;
    }

    /** The shown view with that id; where screens are stacked (added, not replaced), the top one's. */
    public static View view(Activity a, String idName) {
        if (idName.contains("/")) {  // PARENT/CHILD: the CHILD inside PARENT, where one id stands in several widgets
            View child = view(a, idName.substring(0, idName.indexOf('/'))).findViewById(
                    a.getResources().getIdentifier(idName.substring(idName.indexOf('/') + 1), "id", a.getPackageName()));
            if (child == null) throw new IllegalArgumentException("no view with id " + idName);
            return child;
        }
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

    /**
     * The device's part in a file pick (the system picker or the camera): answers the app's pending ACTION_GET_CONTENT
     * with the named file as a content:// URI of the manifest's FileProvider, or writes it where the camera request
     * asked for its photo (EXTRA_OUTPUT).
     */
    public static void pick(Activity activity, File file) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (request == null) throw new IllegalStateException("the app asks for no file");
        android.content.Intent answer = new android.content.Intent();
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            android.net.Uri photo = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
                java.nio.file.Files.copy(file.toPath(), out);
            }
        } else {
            File shared = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM), file.getName());
            shared.getParentFile().mkdirs();
            java.nio.file.Files.copy(file.toPath(), shared.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            String authority = null;
            for (android.content.pm.ProviderInfo provider : activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                if (provider.name.equals(androidx.core.content.FileProvider.class.getName())) authority = provider.authority;
            }
            answer.setData(androidx.core.content.FileProvider.getUriForFile(activity, authority, shared));
        }
        org.robolectric.Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    static void shot(View root, File out) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        System.out.println("[app] screenshot " + out.getAbsolutePath());
    }
}
