package app.binding2;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import i4.a_2;

public final class ToolbarScreenBinding implements a_2 {
    public final AppCompatTextView titleText;

    public final MaterialTextView subtitleText;

    public final MaterialToolbar toolbar;

    /**
     * The MaterialTextView argument, named textView, becomes subtitleText. The AppCompatTextView
     * argument becomes titleText.
     */
    public ToolbarScreenBinding(CoordinatorLayout coordinatorLayout, CollapsingToolbarLayout collapsingToolbarLayout, AppCompatTextView titleText, MaterialTextView textView, MaterialToolbar toolbar) {
        this.titleText = titleText;
        this.subtitleText = textView;
        this.toolbar = toolbar;
    }
}
