package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import app.country.Country;
import app.ui.dropdown.DropdownMenuWidgetAdapter;
import com.elrovel.dev.AppDriver;
import elrovel.data.object.transfer.category.TransferCategory;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A GCC cash remittance to a payout branch found by search, its fee and confirmation; sent with the PIN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CashRemittanceTest extends JobTest {

    /** Opens Transfers, taps the cash pickup row and picks the payout country by its code. */
    static Activity openCountry(String code) throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "transactions");
        tap(activity.getWindow().getDecorView().findViewWithTag(TransferCategory.CASH_REMITTANCE));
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

    /** On the confirmation: Confirm and the PIN on the keypad; then the app works until the backend has the transfer. */
    static void confirmWithPin(Activity activity, BooleanSupplier sent) throws Exception {
        tap(activity, "buttonConfirm");
        enterPin(activity, "1234");
        until(sent);
    }

    @Test
    public void gccRemittanceToABranchFoundBySearchIsSent() throws Exception {
        Activity activity = openCountry("GE");
        tap(activity, "card");  // the branch picker, searched for a branch it lacks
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
        tap(activity, "payoutBranch/card");
        type(activity, "search", "Kutaisi");
        AppDriver.settle();
        assertNotNull("no branch matches", shown(sheet(), "Nothing found"));
        type(activity, "search", "batumi");
        AppDriver.settle();
        tapText(activity, "Old Town");
        assertEquals("Fee: 2.00 EUR", text(activity, "fee"));
        tap(activity, "buttonContinue");
        assertEquals("Old Town", text(activity, "payoutBranch"));
        assertEquals("Family support", text(activity, "purposeOfPayment"));
        confirmWithPin(activity, () -> !"800.00".equals(backend.balance("alice", "13")));
        assertEquals("711.79", backend.balance("alice", "13"));
    }
}
