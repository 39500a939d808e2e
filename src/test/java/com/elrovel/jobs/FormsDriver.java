package com.elrovel.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the transfer-form and More-tab job tests do as a person would: tap what shows a text, type into a sheet. */
final class FormsDriver {
    private FormsDriver() { }

    /** Lets the main looper and the app's background work (network replies) run. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The visible view showing exactly this text, or null. */
    static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows this text on the screen (or on the sheet in front, given its root), then lets the app work. */
    static void tap(View root, String text) throws InterruptedException {
        View v = shown(root, text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"");
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The root of the dialog or sheet in front. */
    static View sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no sheet shows");
        return dialog.getWindow().getDecorView();
    }

    static <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        T v = root.findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName);
        return v;
    }
}
