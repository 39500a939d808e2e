/*
 * Exposes a CoordinatorLayout root along with a title text view, a subtitle text view and a
 * toolbar. All are final and set once by the constructor.
 */
package app.binding2;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ToolbarScreenBinding implements ViewBinding {
    private final CoordinatorLayout coordinatorLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    public final AppCompatTextView titleText;

    public final MaterialTextView subtitleText;

    public final MaterialToolbar toolbar;

    /**
     * titleText takes the third argument, subtitleText the fourth and toolbar the fifth. getRoot
     * returns the first argument.
     */
    public ToolbarScreenBinding(CoordinatorLayout coordinatorLayout, CollapsingToolbarLayout collapsingToolbarLayout, AppCompatTextView titleText, MaterialTextView textView, MaterialToolbar toolbar) {
        this.coordinatorLayout = coordinatorLayout;
        this.titleText = titleText;
        this.subtitleText = textView;
        this.toolbar = toolbar;
    }
}
