package app.binding2;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

/**
 * Keeps the button and its two text lines; the root layout passed in is not stored.
 */
public final class ActionButtonsBinding implements i4.a_2 {

    public final MaterialButton button;
    public final AppCompatTextView title;
    public final AppCompatTextView subtitle;

    public ActionButtonsBinding(final LinearLayout rootLayout, final MaterialButton button, final AppCompatTextView title, final AppCompatTextView subtitle) {
        this.button = button;
        this.title = title;
        this.subtitle = subtitle;
    }
}
