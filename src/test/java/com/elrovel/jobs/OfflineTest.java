/*
 * Points the app at a host that never resolves, signs in, and checks that the no-connection dialog
 * and the offline banner both show.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** With the server's host unknown, a sign-in shows the no-connection dialog and the offline banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OfflineTest extends JobTest {
    @Test
    public void unreachableServerShowsBannerAndDialog() throws Exception {
        // Overrides the URL that JobTest's setup set, so the sign-in request can reach no server.
        System.setProperty("elrovel.baseUrl", "http://server.invalid/");  // a host no name server knows
        Activity activity = AppDriver.launch();
        type(activity, "usernameEditText", "alice");
        type(activity, "passwordEditText", "wonderland1");
        tap(activity, "buttonSignIn");
        assertEquals(activity.getString(com.elrovel.R.string.error__no_connection_to_the_server), dialogMessage());
        // The banner is the first child of the no-server-connection container, and its visibility
        // is what marks the app offline.
        View banner = ((ViewGroup) AppDriver.view(activity, "fragmentNoServerConnection")).getChildAt(0);
        assertEquals("offline banner", View.VISIBLE, banner.getVisibility());
    }
}
