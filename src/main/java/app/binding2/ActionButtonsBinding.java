/*
 * Groups a button and two text lines under a LinearLayout root so code can reach them as fields.
 * Nothing here searches the view hierarchy; whoever constructs the binding must supply every view.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

/**
 * Keeps the button and its two text lines; the root layout is kept for getRoot.
 */
public final class ActionButtonsBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }


    public final MaterialButton button;
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;

    /**
     * title and subtitle share a type, so swapping them in a call still compiles; argument order
     * alone decides which is which.
     */
    public ActionButtonsBinding(final LinearLayout rootLayout, final MaterialButton button, final AppCompatTextView title, final AppCompatTextView subtitle) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.title = title;
        this.subtitle = subtitle;
    }
}
