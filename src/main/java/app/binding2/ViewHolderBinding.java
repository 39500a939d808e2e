/*
 * Wraps a single view as a binding; both constructors store their argument in view, and getRoot
 * casts it back to View.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class ViewHolderBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return (View) view;
    }


    public final Object view;

    public ViewHolderBinding(final View v) {
        view = v;
    }

    public ViewHolderBinding(final AppCompatTextView v) {
        this.view = v;

    }
}
