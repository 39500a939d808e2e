/*
 * Launches the app as on a fresh install through AppDriver and checks that the first screen shown
 * is the sign-in screen, recognised by its username field.
 */
package com.elrovel.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import com.elrovel.jobs.JobTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start on a fresh install: NavigateToStartScreen picks the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStartTest extends JobTest {

    @Test
    public void freshInstallStartsOnSignIn() throws Exception {
        Activity activity = AppDriver.launch();
        // A null result means the launched activity's view tree holds no username field.
        View username = activity.findViewById(com.elrovel.R.id.usernameEditText);
        assertNotNull("sign-in screen", username);
        // Being present is not enough: the field must also be visible, not hidden or gone.
        assertEquals(View.VISIBLE, username.getVisibility());
    }
}
