/*
 * Drives the verification chat to its document sheet and checks that an upload with no file is
 * refused with a toast. It then writes a small PNG, hands it to the app through AppDriver.pick and
 * uploads it. Finally it reads the activation dialog from the backend as bob and checks that the
 * last completed step names the file.
 */
package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: the verification chat's document step; the photo of the passport is picked as a document (the system
 * picker's part is AppDriver.pick) and uploaded; an upload without a file is refused on the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DocumentUploadTest extends JobTest {

    @Test
    public void passportPhotoReachesBackend() throws Exception {
        Activity a = VerificationChatTest.phoneStep();
        tap(VerificationChatTest.phoneSheet(a).findViewById(R.id.buttonSendCode));
        tap(a, "button");
        View sheet = sheet();
        // Tapping upload before any file is picked must not send anything; only the toast asserted
        // next appears.
        tap(sheet.findViewById(R.id.buttonUpload));
        assertEquals("Add a file to every page", ShadowToast.getTextOfLatestToast());

        tap(sheet.findViewById(R.id.button));
        // sheet() is read again so the document button is looked up in whatever dialog is now in
        // front, while the earlier sheet reference is still used for the upload tap below.
        tap(sheet().findViewById(R.id.buttonDocument));
        // A 40 by 30 solid blue PNG in a fresh temp directory; its file name, passport.png, is
        // what the backend is expected to store.
        File photo = java.nio.file.Files.createTempDirectory("pick").resolve("passport.png").toFile();
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) { image.compress(Bitmap.CompressFormat.PNG, 100, out); }
        AppDriver.pick(a, photo);
        AppDriver.settle();
        tap(sheet.findViewById(R.id.buttonUpload));

        // The last entry of completed_steps is taken as the step just finished, and its first file
        // must carry the picked name.
        assertTrue(texts(a.getWindow().getDecorView()).contains("Document: Passport"));
        com.google.gson.JsonArray done = new Member("bob", "builder22").call("GET", "activation_dialog", null)
                .getAsJsonObject().getAsJsonArray("completed_steps");
        assertEquals("passport.png", done.get(done.size() - 1).getAsJsonObject().getAsJsonArray("files").get(0).getAsString());
    }
}
