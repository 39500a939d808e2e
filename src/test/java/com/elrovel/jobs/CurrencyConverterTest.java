package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import com.elrovel.R;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** J10: More → Currency converter shows the backend's ECB rates and converts an amount of each picked currency to EUR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CurrencyConverterTest extends JobTest {

    @Test
    public void amountsAreConvertedAtTheBackendsRates() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        tap(activity, "buttonCurrencyConverter");
        assertEquals("1 EUR = 1.0850 USD", ((TextView) AppDriver.view(activity, "rate")).getText().toString());
        ((TextView) AppDriver.view(activity, "amountFrom").findViewById(R.id.editText)).setText("108.50");
        AppDriver.settle();
        assertEquals("100.00", ((TextView) AppDriver.view(activity, "amountTo").findViewById(R.id.editText)).getText().toString());

        AutoCompleteTextView currency = (AutoCompleteTextView) AppDriver.view(activity, "autoCompleteTextView");
        currency.showDropDown();
        AppDriver.settle();
        ListView rows = ((android.widget.ListPopupWindow) ReflectionHelpers.getField(currency, "mPopup")).getListView();
        View uah = (View) DashboardDriver.find(rows, "UAH");
        rows.performItemClick(uah, rows.getPositionForView(uah), 0);
        AppDriver.settle();
        ((TextView) AppDriver.view(activity, "amountFrom").findViewById(R.id.editText)).setText("4520");
        AppDriver.settle();
        assertEquals("1 EUR = 45.20 UAH", ((TextView) AppDriver.view(activity, "rate")).getText().toString());
        assertEquals("100.00", ((TextView) AppDriver.view(activity, "amountTo").findViewById(R.id.editText)).getText().toString());
    }
}
