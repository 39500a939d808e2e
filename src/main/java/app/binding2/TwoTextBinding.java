package app.binding2;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binds two AppCompatTextViews, the first of which doubles as the root. getRoot's cast back from
 * Object holds because the constructor only accepts AppCompatTextView.
 */
public final class TwoTextBinding implements ViewBinding {
    @Override
    public AppCompatTextView getRoot() {
        return (AppCompatTextView) firstText;
    }

    public final Object firstText;

    public final Object secondText;

    public TwoTextBinding(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.firstText = appCompatTextView;
        this.secondText = appCompatTextView2;
    }
}
