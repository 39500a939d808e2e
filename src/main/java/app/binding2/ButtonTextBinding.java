package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import i4.a_2;

public final class ButtonTextBinding implements a_2 {
    public final MaterialButton button;

    public final LinearLayoutCompat listLayout;

    public final MaterialTextView firstText;

    public final MaterialTextView secondText;

    /**
     * The first LinearLayoutCompat comes before the button and the second becomes listLayout. The
     * two share a type, so only their position decides which one is stored.
     */
    public ButtonTextBinding(LinearLayoutCompat linearLayoutCompat, MaterialButton button, LinearLayoutCompat listLayout, MaterialTextView firstText, MaterialTextView secondText) {
        this.button = button;
        this.listLayout = listLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
