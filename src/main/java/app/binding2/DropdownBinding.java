package app.binding2;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

public final class DropdownBinding implements i4.a_2 {

    public final AppCompatAutoCompleteTextView dropdown;
    public final TextInputLayout dropdownLayout;

    /**
     * Only the dropdown and its layout are stored; rootLayout is accepted but not kept.
     */
    public DropdownBinding(final TextInputLayout rootLayout, final AppCompatAutoCompleteTextView dropdown, final TextInputLayout dropdownLayout) {
        this.dropdown = dropdown;
        this.dropdownLayout = dropdownLayout;
    }
}
