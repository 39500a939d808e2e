/*
 * Unlocks once to have a stored session, then starts a fresh activity, switches the server in the
 * developer area and signs in again. The sign-in must end with the no-connection message, which
 * shows that the request went to the chosen host.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The developer area's server switch logs out toward the chosen server, and the next sign-in goes there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ServerSwitchTest extends JobTest {
    @Test
    public void signInAfterTheSwitchGoesToTheChosenServer() throws Exception {
        AppDriver.unlocked("alice", "wonderland1", "1234");
        Activity locked = Robolectric.buildActivity(elrovel.ui.activity.Activity.class).setup().get();
        AppDriver.settle();
        tap(locked, "button_developer_area");
        tap(locked, "radioButtonServerMaster");  // a host no name server knows
        // AppDriver.current gives the activity in front after the switch, the sign-in screen
        // reached by the logout.
        Activity activity = AppDriver.current(locked);
        type(activity, "usernameEditText", "alice");
        type(activity, "passwordEditText", "wonderland1");
        tap(activity, "buttonSignIn");
        until(() -> dialogMessage() != null);
        assertEquals(activity.getString(com.elrovel.R.string.error__no_connection_to_the_server), dialogMessage());
    }
}
