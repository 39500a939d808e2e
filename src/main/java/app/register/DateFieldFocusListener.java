/*
 * Opens a date picker when the birthday field gains focus, in place of the soft keyboard. It hides
 * the keyboard, clears the field's focus, then shows a DatePickerDialog that starts at the
 * calendar given at construction, reports to the fragment's date-set listener and cannot go past
 * that calendar's time.
 */
package app.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class DateFieldFocusListener implements View.OnFocusChangeListener {
    public final RegisterFragment fragment;
    public final Calendar calendar;

    public DateFieldFocusListener(RegisterFragment registerFragment, Calendar calendar) {
        this.fragment = registerFragment;
        this.calendar = calendar;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        RegisterFragment this0 = this.fragment;
        Calendar calendar = this.calendar;
        KProperty[] properties = RegisterFragment.PROPERTIES;
        Intrinsics.checkNotNullParameter((Object) this0, "this$0");
        // Losing focus does nothing, so the clearFocus call below does not reopen the dialog.
        if (hasFocus) {
            Activity activityRequireActivity = this0.requireActivity();
            Intrinsics.checkNotNullExpressionValue((Object) activityRequireActivity, "requireActivity()");
            Intrinsics.checkNotNullParameter(activityRequireActivity, "activity");
            View currentFocus = activityRequireActivity.getCurrentFocus();
            if (currentFocus != null) {
                Context context = currentFocus.getContext();
                if (context != null) {
                    InputMethodManager inputMethodManager = androidx.core.content.ContextCompat.getSystemService(context, InputMethodManager.class);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            }
            // Clearing focus lets the field gain focus again on a later tap, which is what reopens
            // the picker.
            this0.getBinding().birthdayTextInputEditText.clearFocus();
            // Calendar fields 1, 2 and 5 are year, zero-based month and day of month, the order
            // DatePickerDialog expects.
            DatePickerDialog dialog = new DatePickerDialog(this0.requireContext(), this0.getDateSetListener(), calendar.get(1), calendar.get(2), calendar.get(5));
            DatePicker datePicker = dialog.getDatePicker();
            Intrinsics.checkNotNullExpressionValue((Object) datePicker, "dialog.datePicker");
            // Dates after the calendar's current time cannot be picked
            datePicker.setMaxDate(calendar.getTimeInMillis());
            dialog.show();
        }
    }

}
