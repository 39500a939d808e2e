package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import app.country.Country;
import app.ui.dropdown.DropdownMenuWidgetAdapter;
import com.elrovel.dev.AppDriver;
import elrovel.data.object.transfer.category.TransferCategory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Backend;

/** J3: the GCC cash remittance filled in (new-transfer reply, branch, fee) up to its confirmation screen. */
@RunWith(RobolectricTestRunner.class)
public class CashRemittanceTest {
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

    /** Opens Transfers, taps the cash pickup row and picks the payout country by its code. */
    static Activity openCountry(String code) throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        AppDriver.view(activity, "transactions").performClick();
        AppDriver.settle();
        activity.getWindow().getDecorView().findViewWithTag(TransferCategory.CASH_REMITTANCE).performClick();
        AppDriver.settle();
        pick(AppDriver.view(activity, "countryFragment"), item -> ((Country) item).code.equals(code));
        AppDriver.settle();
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

    static void type(Activity activity, String id, String text) {
        ((TextView) AppDriver.view(activity, id)).setText(text);
    }

    @Test
    public void gccRemittanceFormQuotesTheFeeAndOpensItsConfirmation() throws Exception {
        Activity activity = openCountry("GE");
        AppDriver.view(activity, "card").performClick();  // the branch picker, searched for a branch it lacks
        AppDriver.settle();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) picker.findViewById(com.elrovel.R.id.search)).setText("Zugdidi");
        AppDriver.settle();
        android.view.ViewGroup branches = picker.findViewById(com.elrovel.R.id.recyclerView);
        assertEquals("Nothing found", ((TextView) branches.getChildAt(0)).getText().toString());
        picker.dismiss();
        AppDriver.settle();
        type(activity, "editText", "250");
        type(activity, "receiverNameFirstTextInputEditText", "Nino");
        type(activity, "receiverNameLastTextInputEditText", "Beridze");
        type(activity, "receiverAddressTextInputEditText", "3 Pekini Ave");
        type(activity, "receiverMobileTextInputEditText", "+995555123456");
        AppDriver.settle();
        assertEquals("Fee: 2.00 EUR", ((TextView) AppDriver.view(activity, "fee")).getText().toString());
        AppDriver.view(activity, "buttonContinue").performClick();
        AppDriver.settle();
        assertEquals("Nino Beridze", ((TextView) AppDriver.view(activity, "recipient")).getText().toString());
    }
}
