package com.elrovel.jobs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.network.PdfDocumentFragment;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import com.github.barteksc.pdfviewer.PDFView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Agreements and policies (More tab): a document is fetched from the documents' host and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AgreementsTest extends JobTest {

    @Test
    public void userAgreementIsFetchedAndShown() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        tap(activity, "buttonAgreements");
        tap(activity, "buttonUserAgreement");
        View document = fragment(activity, PdfDocumentFragment.class).requireView();
        assertTrue("the PDF is loaded", ((PDFView) document.findViewById(R.id.pdf)).isLoaded());
        assertNotEquals("no error shown", View.VISIBLE, document.findViewById(R.id.error).getVisibility());
    }
}
