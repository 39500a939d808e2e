package app.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class ViewHolderBinding implements i4.a_2 {

    /**
     * Typed as Object, so users must cast view back to the type they passed in.
     */
    public final Object view;

    public ViewHolderBinding(final View v) {
        view = v;
    }

    public ViewHolderBinding(final AppCompatTextView v) {
        this.view = v;

    }
}
