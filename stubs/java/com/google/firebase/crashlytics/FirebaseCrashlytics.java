// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics, not served and needing
// Firebase's servers): reports go to the device log under the tag "FirebaseCrashlytics" instead of a crash server.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "Custom key " + key + " = " + value);
    }
}
