/*
 * Holds a framework CancellationSignal and an androidx CancellationSignal side by side, plus one
 * CancelListener per instance. CancellationCompat offers static helpers to create and cancel a
 * framework signal.
 */
package app.biometric2;

import android.os.CancellationSignal;

public class AuthState {
    public CancellationSignal cancellationSignal;

    public androidx.core.os.CancellationSignal compatCancellationSignal;

    public final AuthState.CancelListener cancelListener = new AuthState.CancelListener() {};
    
    public static class CancellationCompat {
        /**
         * Passing null throws NullPointerException, since cancel is called directly.
         */
        public static void cancelSignal(CancellationSignal cancellationSignal) {
            cancellationSignal.cancel();
        }

        public static CancellationSignal createSignal() {
            return new CancellationSignal();
        }
    }
    
    public interface CancelListener {
    }
}
