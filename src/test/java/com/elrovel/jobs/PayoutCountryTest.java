package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.country.Country;
import app.services.ServiceLocator;
import app.transfer.provider.RemitProvider;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The payout-country map loaded after sign-in; a payout country picked opens its provider's form in place of the last one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PayoutCountryTest extends JobTest {

    @Test
    public void eachPayoutCountryOpensOnlyItsProvidersForm() throws Exception {
        // The profile's country (Ukraine) opens the PrivatBank form first; Georgia then opens GCC's.
        Activity activity = CashRemittanceTest.openCountry("GE");
        assertEquals(RemitProvider.GCCRemit, ServiceLocator.syroLioPaymentProviderRepository.getProviders().get("GE"));
        assertTrue(shows(activity, "payoutBranch"));
        assertFalse("the PrivatBank form is gone", shows(activity, "receiver_name_first_text_input_edit_text"));
        CashRemittanceTest.pick(AppDriver.view(activity, "countryFragment"), item -> ((Country) item).code.equals("UA"));
        assertTrue(shows(activity, "receiver_name_first_text_input_edit_text"));
        assertFalse("the GCC form is gone", shows(activity, "payoutBranch"));
    }
}
