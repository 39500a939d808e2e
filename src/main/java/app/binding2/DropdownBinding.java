/*
 * Holds an auto-complete dropdown and a TextInputLayout, with another TextInputLayout as root.
 * rootLayout and dropdownLayout share a type, so the constructor's first and third arguments can
 * be swapped without a compile error; only their position tells them apart.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

public final class DropdownBinding implements ViewBinding {
    private final TextInputLayout rootLayout;

    @Override
    public TextInputLayout getRoot() {
        return rootLayout;
    }


    public final AppCompatAutoCompleteTextView dropdown;
    public final TextInputLayout dropdownLayout;

    /**
     * The dropdown and its layout are stored, and rootLayout for getRoot.
     */
    public DropdownBinding(final TextInputLayout rootLayout, final AppCompatAutoCompleteTextView dropdown, final TextInputLayout dropdownLayout) {
        this.rootLayout = rootLayout;
        this.dropdown = dropdown;
        this.dropdownLayout = dropdownLayout;
    }
}
