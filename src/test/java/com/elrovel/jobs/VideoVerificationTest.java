/*
 * Restarts the backend so that its verification dialog holds only the video step, then unlocks bob
 * into that step. The test walks the recording steps and checks that the recorded file plays back
 * to its end without error. It then sends the file and reads the backend's completed steps.
 * startAtVideoStep must run before the unlock so that the app talks to the new server.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.ui.video.VideoPlayerFragment;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.Backend;

/** Video verification: the chat asks bob for a video; he records it, plays it back in the send sheet and sends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class VideoVerificationTest extends JobTest {

    @Test
    public void recordPlayBackAndSend() throws Exception {
        // Runs first because it replaces the backend and the base URL the app will use.
        startAtVideoStep();
        Activity a = AppDriver.unlocked("bob", "builder22", "1234", "NotVerified");
        tap(a, "buttonVideoVerification");
        AppDriver.controller.pause();  // away from the app and back: the camera, closed on pause, opens again
        AppDriver.controller.resume();
        AppDriver.settle();
        tap(a, "stepUserTrainingButton");
        // The three steps are tapped in this order, each after the wait that enables its button.
        for (String next : new String[] {"stepFaceAndVoiceRecordingButton", "stepHeadRotationRecordingButton", "stepDocumentRecordingButton"}) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);  // each step's button is enabled after 5 s
            tap(a, next);
        }

        // The player comes from the playback fragment in the send sheet. A null error together
        // with STATE_ENDED means the file was played to its end.
        ExoPlayer player = fragment(a, VideoPlayerFragment.class).getPlayer();
        assertNull(player.getPlayerError());
        // The file name is taken from the media item's local path; the same name must reach the
        // backend.
        assertEquals("video_verification.mp4", new File(player.getCurrentMediaItem().localConfiguration.uri.getPath()).getName());
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());

        tap(sheet().findViewById(R.id.viewButtonSend));
        // AppDriver.current(a) is used because the thank-you text may be on a different activity
        // from a.
        assertTrue(texts(AppDriver.current(a).getWindow().getDecorView()).contains("Thank you, your account is verified."));
        // Signs bob in again through the API. With only one step in the dialog, completed step 0
        // is the video step.
        JsonArray files = new Member("bob", "builder22").call("GET", "activation_dialog", null).getAsJsonObject()
                .getAsJsonArray("completed_steps").get(0).getAsJsonObject().getAsJsonArray("files");
        assertEquals("video_verification.mp4", files.get(0).getAsString());
    }

    /** The backend again, with its verification dialog cut down to the video step. */
    private void startAtVideoStep() throws Exception {
        // Keeps, in their order, only the activation_dialog entries whose action_type is
        // video_verification; every other setting stays as it was in the default file.
        JsonObject settings = JsonParser.parseString(Files.readString(Backend.DEFAULT_SETTINGS)).getAsJsonObject();
        JsonArray steps = new JsonArray();
        settings.getAsJsonArray("activation_dialog").forEach(s -> {
            if (s.getAsJsonObject().get("action_type").getAsString().equals("video_verification")) steps.add(s);
        });
        settings.add("activation_dialog", steps);
        Path file = Files.createTempFile("settings", ".json");
        Files.writeString(file, settings.toString());
        // The old server is stopped first; port 0 lets the new one take any free port.
        backend.close();
        backend = Backend.start(0, file);
        // The app reads this property for its base URL, so it must be set before the app is
        // unlocked.
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }
}
