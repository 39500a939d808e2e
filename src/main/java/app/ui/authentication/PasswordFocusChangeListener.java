/*
 * Focus listener for the password sign-in screen that hides a field's error once the field gains
 * focus: kind 0 acts on the login layout and any other kind on the password layout. Losing focus
 * changes nothing, so an error stays visible until the user returns to that field.
 */
package app.ui.authentication;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public final class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    // Selects which input field this instance clears the error of.
    public final int kind;
    public final PasswordVerificationFragment owner;

    public PasswordFocusChangeListener(PasswordVerificationFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                PasswordVerificationFragment fragment = this.owner;
                KProperty[] kPropertyArr = PasswordVerificationFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (hasFocus) {
                    fragment.getBinding().loginLayout.setErrorEnabled(false);
                    return;
                }
                return;
            default:
                PasswordVerificationFragment fragment2 = this.owner;
                KProperty[] kPropertyArr2 = PasswordVerificationFragment.delegatedProperties;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // Only this branch requires a non-null view; a null view throws here before the
                // error is cleared.
                Intrinsics.checkNotNullParameter(view, "$noName_0");
                if (hasFocus) {
                    fragment2.getBinding().passwordLayout.setErrorEnabled(false);
                    return;
                }
                return;
        }
    }
}
