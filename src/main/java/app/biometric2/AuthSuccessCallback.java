/*
 * On a true value, takes the h path when f() holds. Otherwise it reports error code 13 through i
 * with w.h()'s message or the default text, then calls d and c(2). Either way w.n(false) follows;
 * false values are ignored.
 */
package app.biometric2;

import androidx.biometric.BiometricFragment;

import com.elrovel.R;

import p3.r_2;

public class AuthSuccessCallback implements r_2 {
    public final BiometricFragment fragment;

    public AuthSuccessCallback(BiometricFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(Object o) {
        boolean awaitingConfirm = (Boolean) o;
        if (awaitingConfirm) {
            BiometricFragment fragment = this.fragment;
            if (fragment.f()) {
                fragment.h();
            } else {
                BiometricFragment fragment2 = this.fragment;
                CharSequence errorMessage = fragment2.w.h();
                if (errorMessage == null) {
                    errorMessage = fragment2.getString(R.string.default_error_msg);
                }
                fragment2.i(13, errorMessage);
                fragment2.d();
                fragment2.c(2);
            }
            this.fragment.w.n(false);
        }
    }
}
