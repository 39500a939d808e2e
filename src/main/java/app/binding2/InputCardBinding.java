/*
 * Holds a text input, its TextInputLayout, a card and an icon under a ConstraintLayout root for
 * direct field access.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputCardBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }


    public final MaterialCardView card;
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;
    public final AppCompatImageView icon;

    /**
     * The order is input, inputLayout, card, icon; all four types differ, so a misordered call
     * fails to compile instead of mixing up the fields.
     */
    public InputCardBinding(final ConstraintLayout rootLayout, final TextInputEditText input, final TextInputLayout inputLayout, final MaterialCardView card, final AppCompatImageView icon) {
        this.rootLayout = rootLayout;
        this.input = input;
        this.inputLayout = inputLayout;
        this.card = card;
        this.icon = icon;
    }
}
