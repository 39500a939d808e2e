package com.elrovel.jobs;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.network.PdfDocumentFragment;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import com.github.barteksc.pdfviewer.PDFView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** Agreements and policies (More tab): a document is fetched from the documents' host and shown. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0, Backend.DEFAULT_SETTINGS);
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.close();
        System.clearProperty("elrovel.baseUrl");
    }

    @Test
    public void userAgreementIsFetchedAndShown() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        SecuritySettingsTest.tap(AppDriver.view(activity, "more"));
        SecuritySettingsTest.tap(AppDriver.view(activity, "buttonAgreements"));
        SecuritySettingsTest.tap(AppDriver.view(activity, "buttonUserAgreement"));
        View document = SecuritySettingsTest.fragment(activity, PdfDocumentFragment.class).requireView();
        assertTrue("the PDF is loaded", ((PDFView) document.findViewById(R.id.pdf)).isLoaded());
        assertNotEquals("no error shown", View.VISIBLE, document.findViewById(R.id.error).getVisibility());
    }
}
