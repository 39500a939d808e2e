package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import app.services.ServiceLocator;
import app.transfer.provider.RemitProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J1, J2: the payout-country map loaded after sign-in; a payout country picked opens its provider's form. */
@RunWith(RobolectricTestRunner.class)
public class PayoutCountryTest {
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
    public void signInLoadsPayoutCountriesAndGccCountryOpensItsForm() throws Exception {
        Activity activity = CashRemittanceTest.openCountry("GE");
        assertEquals(RemitProvider.GCCRemit, ServiceLocator.syroLioPaymentProviderRepository.getProviders().get("GE"));
        assertNotNull(activity.findViewById(com.elrovel.R.id.payoutBranch));
    }

}
