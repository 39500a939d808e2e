/*
 * Carries an error code and message captured when it is posted. When run, it calls i then d on the
 * fragment, the same pair AuthErrorCallback calls on its immediate paths.
 */
package app.biometric2;

import androidx.biometric.BiometricFragment;

public class ErrorDispatchRunnable implements Runnable {
    public final BiometricFragment fragment;
    public final int errorCode;

    public final CharSequence errorMessage;

    public ErrorDispatchRunnable(BiometricFragment fragment, int errorCode, CharSequence errorMessage) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    
    @Override
    public void run() {
        BiometricFragment fragment = this.fragment;
        fragment.i(this.errorCode, this.errorMessage);
        fragment.d();
    }
}
