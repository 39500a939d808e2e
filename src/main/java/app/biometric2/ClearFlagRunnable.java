/*
 * When run, clears w.v, the flag AuthErrorCallback sets after deferring an error, so later errors
 * are deferred again.
 */
package app.biometric2;

import androidx.biometric.BiometricFragment;

public class ClearFlagRunnable implements Runnable {
    public final BiometricFragment fragment;

    public ClearFlagRunnable(BiometricFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.w.v = false;
    }
}
