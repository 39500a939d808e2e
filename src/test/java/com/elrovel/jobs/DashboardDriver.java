package com.elrovel.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Helpers of the dashboard job tests: a shown text's view, and a person's own request to the backend. */
final class DashboardDriver {
    private DashboardDriver() { }

    /** The first visible TextView under root whose text contains text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many visible TextViews under root show exactly text. */
    static int count(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return 0;
        int n = root instanceof TextView && ((TextView) root).getText().toString().equals(text) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    /** find, once the app's background work (replies, pages) has shown the text, or null after about ten seconds. */
    static TextView waitFor(View root, String text) throws Exception {
        for (int i = 0; i < 10 && find(root, text) == null; i++) com.elrovel.dev.AppDriver.settle();
        return find(root, text);
    }

    /**
     * Lets ms of time pass as on a device's display: each 16 ms frame runs the due work and draws the window, which
     * is what drives a MotionLayout transition (the blur before a receipt) to its end.
     */
    static void frames(View root, int ms) throws Exception {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
        com.elrovel.dev.AppDriver.settle();
    }

    /** Signs user in at the backend of elrovel.baseUrl and posts body to path as that user; gives the reply. */
    static String postAs(String user, String password, String path, String body) throws Exception {
        String base = System.getProperty("elrovel.baseUrl");
        String token = com.google.gson.JsonParser.parseString(send(HttpRequest.newBuilder(URI.create(base
                + "member_api/users/sign_in?version=2")).POST(HttpRequest.BodyPublishers.ofString(
                "{\"user\":{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}}"))))
                .getAsJsonObject().get("token").getAsString();
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .header("X-Auth-Username", user).header("X-Auth-Token", token).POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    private static String send(HttpRequest.Builder request) throws Exception {
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
