/*
 * On a true value, calls c(1) then d on the fragment and resets w.w to false, creating it first
 * when still null. A false value does nothing, and the value is unboxed, so a null Boolean throws
 * NullPointerException.
 */
package app.biometric2;

import androidx.biometric.BiometricFragment;

import p3.q_2;
import p3.r_2;

public class AuthNegativeCallback implements r_2 {
    public final BiometricFragment fragment;

    public AuthNegativeCallback(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        boolean isUserNavigatingToDevicePin = (Boolean) o;

        BiometricFragment fragment = this.fragment;

        if (isUserNavigatingToDevicePin) {
            fragment.c(1);
            fragment.d();

            androidx.biometric.i_2 viewModel = fragment.w;

            if (viewModel.w == null) {
                viewModel.w = new q_2<>();
            }
            androidx.biometric.i_2.o(viewModel.w, Boolean.FALSE);
        }
    }
}
