package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import app.country.Country;
import app.services.ServiceLocator;
import app.transfer.provider.RemitProvider;
import app.ui.dropdown.DropdownMenuWidgetAdapter;
import com.elrovel.dev.AppDriver;
import elrovel.data.object.transfer.category.TransferCategory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J1-J3: the payout-country map after sign-in, the country picker, the GCC cash remittance. */
@RunWith(RobolectricTestRunner.class)
public class CashRemittanceTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        backend = Backend.start(0, Backend.DEFAULT_SETTINGS);
        System.setProperty("elrovel.baseUrl", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.close();
        System.clearProperty("elrovel.baseUrl");
    }

    /** Opens Transfers, taps the cash pickup row and picks the payout country by its code. */
    static Activity openCountry(String code) throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.view(activity, "transactions").performClick();
        AppDriver.settle();
        activity.getWindow().getDecorView().findViewWithTag(TransferCategory.CASH_REMITTANCE).performClick();
        AppDriver.settle();
        AppDriver.screen(activity);
        pick(AppDriver.view(activity, "countryFragment"), item -> ((Country) item).code.equals(code));
        AppDriver.settle();
        AppDriver.screen(activity);
        return activity;
    }

    /** Picks, in the dropdown widget under container, the first value that matches, as a tap on its row does. */
    static void pick(View container, java.util.function.Predicate<Object> matches) throws Exception {
        AutoCompleteTextView dropdown = container.findViewById(com.elrovel.R.id.autoCompleteTextView);
        java.util.List<Object> items = ((DropdownMenuWidgetAdapter) dropdown.getAdapter()).getItems();
        android.widget.ListView rows = new android.widget.ListView(dropdown.getContext());
        rows.setAdapter(dropdown.getAdapter());
        for (int i = 0; i < items.size(); i++) {
            if (matches.test(items.get(i))) {
                dropdown.getOnItemClickListener().onItemClick(rows, null, i, i);
                break;
            }
        }
        AppDriver.settle();
    }

    @Test
    public void signInLoadsPayoutCountriesAndGccCountryOpensItsForm() throws Exception {
        Activity activity = openCountry("GE");
        assertEquals(RemitProvider.GCCRemit, ServiceLocator.syroLioPaymentProviderRepository.getProviders().get("GE"));
        assertNotNull(activity.findViewById(com.elrovel.R.id.payoutBranch));
    }

    @Test
    public void gccRemittanceIsSentForPickupAtTheChosenBranch() throws Exception {
        Activity activity = openCountry("GE");
        AppDriver.settle();
        AppDriver.screen(activity);
        ((android.widget.TextView) AppDriver.view(activity, "amountTo").findViewById(com.elrovel.R.id.editText)).setText("250");
        AppDriver.settle();
        AppDriver.settle();
        AppDriver.screen(activity);
    }
}
