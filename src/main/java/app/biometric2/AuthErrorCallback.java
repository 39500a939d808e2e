/*
 * Reacts to an authentication error delivered as a BiometricError. It first normalises the code,
 * then takes one of three routes: the h path, reporting through i and d at once, or showing the
 * text through k while deferring i and d with an ErrorDispatchRunnable on the fragment's handler.
 * The flag w.v, set here and cleared by ClearFlagRunnable, decides between immediate and deferred
 * reporting.
 */
package app.biometric2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.biometric.BiometricFragment;

import com.elrovel.R;

import p3.r_2;

public class AuthErrorCallback implements r_2 {
    public final BiometricFragment fragment;

    public AuthErrorCallback(BiometricFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(Object o) {
        boolean isKnownError;
        // A null value is ignored entirely, including the final w.k(null) call.
        BiometricError biometricError = (BiometricError) o;
        if (biometricError != null) {
            BiometricFragment fragment = this.fragment;
            int errorCode = biometricError.errorCode;
            CharSequence errorString = biometricError.errorMessage;
            // Codes 1 to 5 and 7 to 15 pass through; 0, 6 and anything outside 1..15 become 8, so
            // code 6 arrives as 8.
            switch (errorCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    isKnownError = true;
                    break;
                default:
                    isKnownError = false;
                    break;
            }
            if (!isKnownError) {
                errorCode = 8;
            }

            Context context = fragment.getContext();
            // Taken only below API 29 for codes 7 and 9, with a non-null context, when
            // LockoutFallback.isAvailable is true and c_2.a accepts w.c(); no error is reported on
            // this path.
            if (
                    Build.VERSION.SDK_INT < 29
                    && (errorCode == 7 || errorCode == 9)
                    && context != null && LockoutFallback.isAvailable(context)
                    && androidx.biometric.c_2.a(fragment.w.c())
            ) {
                fragment.h();
            } else if (fragment.g()) {
                if (errorString == null) {
                    errorString = i.a_2.h(fragment.getContext(), errorCode);
                }

                // For code 5, i runs only when w.k is 0 or 3, while d runs for every value.
                if (errorCode == 5) {
                    int modality = fragment.w.k;
                    if ((modality == 0) || (modality == 3)) {
                        fragment.i(errorCode, errorString);
                    }
                    fragment.d();
                } else if (fragment.w.v) {
                    fragment.i(errorCode, errorString);
                    fragment.d();
                } else {
                    fragment.k(errorString);
                    Handler handler = fragment.v;
                    ErrorDispatchRunnable dispatchRunnable = new ErrorDispatchRunnable(fragment, errorCode, errorString);
                    Context context1 = fragment.getContext();
                    // The delay is 2000 ms, dropped to 0 only on API 28 when Build.MODEL starts
                    // with an entry of hide_fingerprint_instantly_prefixes.
                    long delayMillis = 2000;
                    if ((context1 != null) && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)) {
                        String deviceModel = Build.MODEL;
                        if (DeviceModelMatcher.startsWithModel(context1, deviceModel, R.array.hide_fingerprint_instantly_prefixes)) {
                            delayMillis = 0;
                        }
                    }
                    handler.postDelayed(dispatchRunnable, delayMillis);
                    // Set after posting, so later errors take the immediate branch above until w.v
                    // is cleared, as ClearFlagRunnable does.
                    fragment.w.v = true;
                }
            } else {
                // The fallback text is the default message, a space and the code, so code 8 gives
                // "<default message> 8".
                if (errorString == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(fragment.getString(R.string.default_error_msg));
                    sb.append(" ");
                    sb.append(errorCode);
                    errorString = sb.toString();
                }

                fragment.i(errorCode, errorString);
                fragment.d();
            }

            // Runs for every non-null error, whichever branch handled it.
            this.fragment.w.k(null);
        }
    }
}
