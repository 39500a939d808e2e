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
 *   tap:ID   type:ID=TEXT   text:SHOWN TEXT   back   home   start (from the launcher again)   wait:MS   shot:FILE.png
 *   unlock:USER=PASSWORD=PIN (as after sign-in and PIN set-up)   pull:ID (a finger drawn down the view, as to refresh
 *   a list)   pick:FILE (the system picker's or the camera's answer to the app's request for a file)
 * A view is looked up in the topmost shown window that has it (a dialog, sheet or popup over the activity); ID#N is
 * the N-th shown view with that id there, and PARENT/CHILD the CHILD inside PARENT (where one id stands in several
 * widgets). After each action it plays the device's part in a push (the pushes the
 * backend sent to this device's token reach the app's messaging service) and prints the text of every shown window
 * and of the toast shown since the last action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi",
        // the app's classes that count wall time (System.currentTimeMillis) read it, instrumented, from the clock that
        // wait:MS moves, as on a device time passes for every clock alike: the auto-lock's time in the background and
        // the video verification's recording time
        instrumentedPackages = {"elrovel.manager.ScreenLockManager",
                "elrovel.ui.userVerification.videoVerification.UserVideoVerificationFragment"})
public class AppDriver {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.actions", String.join(";", args));
        if (System.getProperty("app.actions") == null) System.setProperty("app.actions", "");
        // A coroutine's delay where its dispatcher keeps no time (launchWhenResumed's, Dispatchers.Default's) waits on
        // the main looper's clock, as wait:MS moves it, and not on kotlinx's own thread in the JVM's time (the video
        // verification's 5 s before Next)
        System.setProperty("kotlinx.coroutines.main.delay", "true");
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
            Iterator<String> actions = script.startsWith("-")  // -FILE: one a line from FILE (run-app.sh's standard input)
                    ? new BufferedReader(new InputStreamReader(script.equals("-") ? System.in
                            : new java.io.FileInputStream(script.substring(1)))).lines().iterator()
                    : Arrays.asList(script.split(";")).iterator();
            while (actions.hasNext()) {
                String action = actions.next().trim();
                if (action.isEmpty()) continue;
                String verb = action.contains(":") ? action.substring(0, action.indexOf(':')) : action;
                String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
                System.out.println("[app] > " + action);
                int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                switch (verb) {
                    case "tap": tap(view(activity, arg)); break;
                    case "type": {
                        String[] kv = arg.split("=", 2);
                        enter(activity, kv[0], kv[1]);
                        break;
                    }
                    case "text": tapText(activity, arg); break;
                    case "back": back(activity); break;
                    case "home":  // the Home key: the app goes to the background, its activity paused and stopped
                        controller.userLeaving().pause().stop().saveInstanceState(new android.os.Bundle());
                        away = true;
                        break;
                    case "unlock": {  // unlock:USER=PASSWORD=PIN: signed in and PIN set before, unlocked now
                        String[] up = arg.split("=", 3);
                        activity = unlocked(up[0], up[1], up[2]);
                        break;
                    }
                    case "start": {  // a person starts the app again from its launcher icon (in the same process)
                        if (away) {  // the running app's task comes to the front: its activity restarted and resumed
                            controller.restart().resume().topActivityResumed(true);
                            away = false;
                            break;
                        }
                        android.content.Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                        controller = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                                .asSubclass(Activity.class), launcher).setup();
                        activity = controller.get();
                        break;
                    }
                    case "pull": pull(view(activity, arg)); break;
                    case "pick": pick(activity, new File(arg)); break;
                    case "wait": pass(Long.parseLong(arg)); break;
                    case "shot": shot(activity, new File(arg)); break;
                    default: throw new IllegalArgumentException("unknown action " + action);
                }
                settle();
                deliverPushes(backend);
                activity = current(activity);
                screen(activity);
                if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {  // the toast shown since the last action
                    System.out.println("[screen] ---- toast");
                    System.out.println("[screen] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
            }
        }
    }

    /** The activity a person sees now: the resumed one started last (a restart, as after logout, makes a new one). */
    public static Activity current(Activity given) {
        java.util.List<Activity> resumed = new java.util.ArrayList<>(androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
                .getInstance().getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED));
        return resumed.isEmpty() ? given : resumed.get(resumed.size() - 1);
    }

    /**
     * The device's part in a push: Firebase hands each push that the backend sent to this device's token to the
     * app's messaging service (the manifest's service for com.google.firebase.MESSAGING_EVENT), as on a device.
     */
    public static void deliverPushes(Backend backend) throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult();
        for (java.util.Map<String, String> push : backend.takePushes(token)) {
            android.os.Bundle data = new android.os.Bundle();
            push.forEach(data::putString);
            android.content.Intent event = new android.content.Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            String service = context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
            System.out.println("[app] push " + push.get("type") + " reaches " + service);
            ((com.google.firebase.messaging.FirebaseMessagingService) Robolectric.buildService(
                    Class.forName(service).asSubclass(android.app.Service.class)).create().get())
                    .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
            settle();
        }
    }

    /** The controller of the activity started last (to send it to the background and back, as a person does). */
    public static ActivityController<? extends Activity> controller;

    /** The app is in the background (home): the person sees the home screen, and start brings the app back. */
    private static boolean away;

    /**
     * Back as on a device: the key goes to the window in front that takes keys, so a dialog or sheet over the activity
     * handles it first (its own back handling: a dialog is cancelled, a sheet closes), and a popup closes; with nothing
     * over it, the activity's back handling runs.
     */
    public static void back(Activity activity) {
        java.util.List<View> windows = windows(activity);
        for (int w = windows.size() - 1; w >= 0 && windows.get(w) != activity.getWindow().getDecorView(); w--) {
            View root = windows.get(w);
            if (root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && (((android.view.WindowManager.LayoutParams)
                    root.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                root.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
            }
            return;
        }
        ((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Starts the app as Android does: the manifest's content providers (androidx.startup's InitializationProvider
     * brings up ProcessLifecycleOwner, whose ON_CREATE reaches the managers the Application added, in their order;
     * Robolectric creates the Application but installs no provider), then the launcher Activity.
     */
    public static Activity launch() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The device's part in background work: the app runs in its default process (Android names it after the
        // package where the manifest names none), and the network is up and validated, so WorkManager runs the work.
        context.getApplicationInfo().processName = context.getPackageName();
        camera();
        android.net.ConnectivityManager connectivity = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities network = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        org.robolectric.Shadows.shadowOf(network).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(network).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), network);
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
        away = false;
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

    /** A person waits: the time passes as in settle, a frame as each step's time passes. */
    private static void pass(long millis) {
        try {
            framesAsTimePasses(true);
            for (long passed = 0; passed < millis; passed += 50) {
                drawWindows();
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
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
        for (View root : roots()) {
            if (root.isAttachedToWindow() && root.getWidth() > 0) root.draw(frame);
        }
    }

    private static java.util.List<View> roots() {
        return new java.util.ArrayList<>(org.robolectric.util.ReflectionHelpers.<java.util.List<View>>getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The activity's shown windows, bottom to top: its own, then the dialogs, sheets and popups over it. */
    public static java.util.List<View> windows(Activity a) {
        java.util.List<View> shown = new java.util.ArrayList<>();
        for (View root : roots()) {
            android.content.Context c = root.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == a && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) shown.add(root);
        }
        if (!shown.contains(a.getWindow().getDecorView())) shown.add(0, a.getWindow().getDecorView());
        return shown;
    }

    /**
     * The shown view with that id in the topmost shown window that has one; where screens are stacked (added, not
     * replaced), the top one's. ID#N: the N-th shown view with that id in that window (from 1, in the views' order).
     */
    public static View view(Activity a, String idName) {
        if (idName.contains("/")) {  // PARENT/CHILD: the CHILD inside PARENT, where one id stands in several widgets
            View child = view(a, idName.substring(0, idName.indexOf('/'))).findViewById(
                    a.getResources().getIdentifier(idName.substring(idName.indexOf('/') + 1), "id", a.getPackageName()));
            if (child == null) throw new IllegalArgumentException("no view with id " + idName);
            return child;
        }
        String name = idName.contains("#") ? idName.substring(0, idName.lastIndexOf('#')) : idName;
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(name, "id", "android");
        java.util.List<View> windows = windows(a);
        for (int w = windows.size() - 1; w >= 0 && id != 0; w--) {
            java.util.List<View> found = new java.util.ArrayList<>();
            int wanted = id;
            shown(windows.get(w), v -> v.getId() == wanted, found);
            if (found.isEmpty()) continue;
            int n = name.equals(idName) ? found.size() : Integer.parseInt(idName.substring(name.length() + 1));
            if (n < 1 || n > found.size()) throw new IllegalArgumentException(found.size() + " views with id " + name);
            return found.get(n - 1);
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    /** The shown views under v (v too) that match, in the order they are drawn. */
    public static void shown(View v, java.util.function.Predicate<View> match, java.util.List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) shown(g.getChildAt(i), match, found);
        }
    }

    /** A person's tap: a touch down and up in the view's middle (a field takes focus, a button clicks, a dropdown opens). */
    public static void tap(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /**
     * Taps the view showing that text in the topmost shown window that has it, or its clickable parent; a row of a
     * list or dropdown (an AdapterView's item) is chosen through the list's own item click, as a person's tap does.
     * On a Compose screen the node showing it, or the field of that label (case aside), gets its OnClick.
     * Where no window shows it, the notification of that title is tapped.
     */
    public static void tapText(Activity a, String text) throws Exception {
        java.util.List<View> windows = away ? java.util.List.of() : windows(a);
        for (int w = windows.size() - 1; w >= 0; w--) {
            java.util.List<View> found = new java.util.ArrayList<>();
            shown(windows.get(w), v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text.trim()), found);
            if (found.isEmpty() && ComposeNode.tap(windows.get(w), text)) return;
            if (found.isEmpty()) continue;
            for (View v = found.get(found.size() - 1); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    tap(v);
                    return;
                }
                if (v.getParent() instanceof android.widget.AdapterView && !(v.getParent() instanceof android.widget.AbsSpinner)) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            tap(found.get(found.size() - 1));
            return;
        }
        for (android.service.notification.StatusBarNotification shown : notifications()) {
            if (text.trim().equals(String.valueOf(shown.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))) {
                openNotification(shown);
                return;
            }
        }
        throw new IllegalArgumentException("no view shows " + text);
    }

    /** The notifications in the status bar, as a person pulls them down. */
    private static android.service.notification.StatusBarNotification[] notifications() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                .getActiveNotifications();
    }

    /** The device's part in a notification's tap: its activity starts with the notification's intent, and it goes when auto-cancel. */
    private static void openNotification(android.service.notification.StatusBarNotification shown) throws Exception {
        android.app.Notification notification = shown.getNotification();
        if ((notification.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)
                    .cancel(shown.getTag(), shown.getId());
        }
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        away = false;
    }

    /** Prints the text of each shown window of the activity, bottom to top. */
    public static void screen(Activity activity) {
        if (away) System.out.println("[screen] ---- home screen (the app is in the background)");
        for (View root : away ? java.util.List.<View>of() : windows(activity)) {
            System.out.println("[screen] ---- " + (root == activity.getWindow().getDecorView() ? "activity"
                    : root.getClass().getSimpleName().equals("DecorView") ? "dialog" : "popup"));
            text(root);
        }
        if (notifications().length > 0) System.out.println("[screen] ---- notifications");
        for (android.service.notification.StatusBarNotification shown : notifications()) {
            android.os.Bundle extras = shown.getNotification().extras;
            System.out.println("[screen] " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                    + extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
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
        if (v instanceof androidx.compose.ui.node.RootForTest) {  // a Compose screen: its texts, and its fields as <LABEL> TEXT
            for (ComposeNode node : ComposeNode.under(v)) {
                if (node.label != null) System.out.println("[screen] <" + node.label + "> " + String.join(" ", node.texts));
                else node.texts.forEach(t -> System.out.println("[screen] " + t));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) text(g.getChildAt(i));
        }
    }

    /**
     * A node of a Compose screen as a person reads it (its merged semantics tree, as the job tests read it): its texts;
     * a field (a text field takes SetText, a select or a row OnClick) is named by the text just above it, its label.
     */
    static final class ComposeNode {
        final androidx.compose.ui.semantics.SemanticsNode node;
        final java.util.List<String> texts = new java.util.ArrayList<>();
        String label;

        ComposeNode(androidx.compose.ui.semantics.SemanticsNode node) {
            this.node = node;
            androidx.compose.ui.semantics.SemanticsConfiguration config = node.getConfig();
            if (takes(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetText())) {
                texts.add(config.get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getEditableText()).getText());
            } else if (config.contains(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
                for (androidx.compose.ui.text.AnnotatedString t : config.get(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText())) {
                    if (!t.getText().isEmpty()) texts.add(t.getText());
                }
            }
        }

        boolean takes(androidx.compose.ui.semantics.SemanticsPropertyKey<?> action) {
            return node.getConfig().contains(action);
        }

        boolean field() {
            return takes(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetText())
                    || takes(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick());
        }

        boolean shows(String text) {
            return text.trim().equalsIgnoreCase(label == null ? "" : label.trim()) || texts.stream().anyMatch(t -> t.trim().equalsIgnoreCase(text.trim()));
        }

        /** A person's tap on it: its OnClick (a text field takes the focus, a select opens its picker, a row is chosen). */
        void tap() throws InterruptedException {
            if (!takes(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())) return;
            node.getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            settle();
        }

        /** The Compose nodes under the shown Compose screens under v, top to bottom, each field with its label. */
        static java.util.List<ComposeNode> under(View v) {
            java.util.List<View> roots = new java.util.ArrayList<>();
            shown(v, r -> r instanceof androidx.compose.ui.node.RootForTest, roots);
            java.util.List<ComposeNode> nodes = new java.util.ArrayList<>();
            for (View root : roots) {
                java.util.List<ComposeNode> here = new java.util.ArrayList<>();
                add(((androidx.compose.ui.node.RootForTest) root).getSemanticsOwner().getRootSemanticsNode(), here);
                nodes.addAll(here);
            }
            return nodes;
        }

        private static void add(androidx.compose.ui.semantics.SemanticsNode n, java.util.List<ComposeNode> nodes) {
            ComposeNode node = new ComposeNode(n);
            if (node.field() || !node.texts.isEmpty()) {
                ComposeNode above = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
                if (node.field() && above != null && !above.field() && above.texts.size() == 1) {
                    node.label = above.texts.get(0);
                    nodes.remove(above);
                }
                nodes.add(node);
            }
            for (androidx.compose.ui.semantics.SemanticsNode child : n.getChildren()) add(child, nodes);
        }

        /** Taps the Compose node in the window that shows the text, or the field of that label; false where none does. */
        static boolean tap(View window, String text) throws InterruptedException {
            java.util.List<ComposeNode> found = new java.util.ArrayList<>();
            for (ComposeNode node : under(window)) if (node.shows(text)) found.add(node);
            if (found.isEmpty()) return false;
            found.get(found.size() - 1).tap();
            return true;
        }

        /** Types into the Compose text field of that label in the topmost window that has one: a tap, then its SetText. */
        static void typeInto(Activity a, String label, String text, IllegalArgumentException noView) {
            java.util.List<View> windows = windows(a);
            for (int w = windows.size() - 1; w >= 0; w--) {
                for (ComposeNode node : under(windows.get(w))) {
                    if (node.label != null && node.label.trim().equalsIgnoreCase(label.trim())
                            && node.takes(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetText())) {
                        try {
                            node.tap();
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                        node.node.getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getSetText()).getAction()
                                .invoke(new androidx.compose.ui.text.AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
                        return;
                    }
                }
            }
            throw new IllegalArgumentException(noView.getMessage() + ", and no Compose text field is labelled " + label);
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
     * Types into a field as a person does: it gets the focus first (forms that report only focused edits hear it). Where
     * no view has that id, the Compose text field of that label (case aside) gets a tap and the text.
     */
    public static void enter(Activity activity, String path, String text) {
        View field;
        try {
            field = view(activity, path);
        } catch (IllegalArgumentException noView) {  // a Compose text field, named by its label
            ComposeNode.typeInto(activity, path, text, noView);
            return;
        }
        field.requestFocus();
        ((TextView) field).setText(text);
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

    /** A picture of the screen: the activity's window and each shown window over it, where it stands, dimmed behind as asked. */
    static void shot(Activity activity, File out) throws Exception {
        View base = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        for (View root : away ? java.util.List.<View>of() : windows(activity)) {
            android.graphics.Rect at = new android.graphics.Rect(0, 0, root.getWidth(), root.getHeight());
            if (root != base && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
                android.view.WindowManager.LayoutParams window = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                if ((window.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(android.graphics.Color.argb((int) (window.dimAmount * 255), 0, 0, 0));
                }
                android.view.Gravity.apply(window.gravity, root.getWidth(), root.getHeight(),
                        new android.graphics.Rect(0, 0, base.getWidth(), base.getHeight()), window.x, window.y, at, View.LAYOUT_DIRECTION_LTR);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        System.out.println("[app] screenshot " + out.getAbsolutePath());
    }
}
