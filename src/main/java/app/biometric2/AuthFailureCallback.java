/*
 * Handles a failed-attempt signal. On a true value it shows the not-recognised text through k when
 * g() holds, and forwards the failure on w's executor only when w.m is set. It then resets w.t to
 * false. False values are ignored.
 */
package app.biometric2;

import android.util.Log;

import androidx.biometric.BiometricFragment;

import com.elrovel.R;

import p3.q_2;
import p3.r_2;

public class AuthFailureCallback implements r_2 {
    public final BiometricFragment fragment;

    public AuthFailureCallback(BiometricFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(Object o) {
        boolean isFailureEvent = (Boolean) o;
        if (isFailureEvent) {
            BiometricFragment fragment = this.fragment;
            if (fragment.g()) {
                fragment.k(fragment.getString(R.string.fingerprint_not_recognized));
            }

            if (!fragment.w.m) {
                Log.w("BiometricFragment", "Failure not sent to client. Client is not awaiting a result.");
            } else {
                fragment.w.f().execute(new androidx.biometric.e_2(fragment));
            }
            // w.t is created on first use, so o always receives a holder before it is reset to
            // FALSE.
            androidx.biometric.i_2 viewModel = this.fragment.w;
            if (viewModel.t == null) {
                viewModel.t = new q_2<>();
            }
            androidx.biometric.i_2.o(viewModel.t, Boolean.FALSE);
        }
    }
}
