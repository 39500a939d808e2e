package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import com.elrovel.dev.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** More → Currency converter shows the backend's ECB rates and converts an amount of each picked currency to EUR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CurrencyConverterTest extends JobTest {

    @Test
    public void amountsAreConvertedAtTheBackendsRates() throws Exception {
        Activity activity = AppDriver.unlocked("alice", "wonderland1", "1234");
        tap(activity, "more");
        tap(activity, "buttonCurrencyConverter");
        assertEquals("1 EUR = 1.0850 USD", text(activity, "rate"));
        type(activity, "amountFrom/editText", "108.50");
        AppDriver.settle();
        assertEquals("the zero typed after the 5 stays", "108.50", text(activity, "amountFrom/editText"));
        assertEquals("100.00", text(activity, "amountTo/editText"));

        AutoCompleteTextView currency = (AutoCompleteTextView) AppDriver.view(activity, "autoCompleteTextView");
        currency.showDropDown();
        AppDriver.settle();
        ListView rows = ((android.widget.ListPopupWindow) ReflectionHelpers.getField(currency, "mPopup")).getListView();
        View uah = shown(rows, "UAH");
        rows.performItemClick(uah, rows.getPositionForView(uah), 0);
        AppDriver.settle();
        type(activity, "amountFrom/editText", "4520");
        AppDriver.settle();
        assertEquals("1 EUR = 45.20 UAH", text(activity, "rate"));
        assertEquals("100.00", text(activity, "amountTo/editText"));
    }
}
