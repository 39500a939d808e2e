/*
 * Shows a non-null help message through k when g() holds, then passes null to w.k whether or not
 * it was shown; a null message is ignored.
 */
package app.biometric2;

import androidx.biometric.BiometricFragment;

import p3.r_2;

public class AuthHelpCallback implements r_2 {
    public final BiometricFragment fragment;

    public AuthHelpCallback(BiometricFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(Object o) {
        CharSequence helpMessage = (CharSequence) o;
        if (helpMessage != null) {
            BiometricFragment fragment = this.fragment;
            if (fragment.g()) {
                fragment.k(helpMessage);
            }

            this.fragment.w.k(null);
        }
    }
}
