/*
 * Turns a date chosen in a DatePickerDialog into a yyyy-MM-dd string and hands it, with the
 * register fragment, to a ClearFocusAndSetText action run by the executor manager.
 */
package app.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.services.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import elrovel.manager.ExecutorManager;

import kotlin.reflect.KProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    public final RegisterFragment fragment;

    public BirthdayPickerListener(RegisterFragment this0) {
        this.fragment = this0;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        RegisterFragment this0 = this.fragment;
        KProperty[] properties = RegisterFragment.PROPERTIES;
        Intrinsics.checkNotNullParameter((Object) this0, "this$0");
        Calendar instance = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; month is zero-based as
        // DatePicker delivers it, so 2000, 0, 15 formats as 2000-01-15.
        instance.set(1, year);
        instance.set(2, month);
        instance.set(5, day);
        Date time = instance.getTime();
        // Locale.US keeps ASCII digits whatever the device locale, so the result stays 10
        // characters, matching the birthday length check in RegisterClickListener.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
        ExecutorManager executorManager = ServiceLocator.executorManager;
        Intrinsics.checkNotNull(executorManager);
        executorManager.executeAction(new ClearFocusAndSetText(this0, date));
    }
}
