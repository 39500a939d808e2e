/*
 * Signs erin in and computes her current TOTP code from the same secret and library the backend
 * checks with. It first types a code that is certain to be wrong and expects the error dialog,
 * with no progress dialog left behind. It then types the right code, which must lead to PIN
 * set-up.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import com.eatthepath.otp.TimeBasedOneTimePasswordGenerator;
import java.time.Instant;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.binary.Base32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A user whose second factor is an authenticator app: a wrong code is refused, the app's code passes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TotpTwoFactorTest extends JobTest {
    /** erin's secret in stubs/backend/users.json, as her authenticator app holds it */
    private static final String SECRET = "JBMRJ6EKCWZR0FQOGWITP2VPTILP1DCI";

    @Test
    public void wrongCodeRefusedThenAuthenticatorCodeLeadsToPinSetUp() throws Exception {
        Activity activity = signIn("erin", "authapp44");
        TimeBasedOneTimePasswordGenerator totp = new TimeBasedOneTimePasswordGenerator();
        // The code is made for now; the backend also accepts the codes one 30-second step before
        // and after, so a step boundary passing before the tap still matches.
        int code = totp.generateOneTimePassword(new SecretKeySpec(new Base32().decode(SECRET), totp.getAlgorithm()), Instant.now());
        // Shifting by half the range always gives a different six-digit code: 123456 becomes
        // 623456, and 500007 becomes 7, which %06d pads to 000007.
        type(activity, "Fragment_SignInTOTP_TextInputEditText_TOTP", String.format("%06d", (code + 500_000) % 1_000_000));
        tap(activity, "Fragment_SignInTOTP_AppCompatButton_SignIn");
        assertEquals("Wrong code.", dialogMessage());
        // The progress dialog fragment is found by its class-name tag; null means it was dismissed
        // when the error showed.
        assertNull("no progress left under the error", ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(app.progress.ProgressDialogFragment.class.getName()));
        // The right code is typed over the wrong one in the same field.
        type(activity, "Fragment_SignInTOTP_TextInputEditText_TOTP", String.format("%06d", code));
        tap(activity, "Fragment_SignInTOTP_AppCompatButton_SignIn");
        assertTrue("PIN set-up", shows(activity, "buttonSetupPin"));
    }
}
