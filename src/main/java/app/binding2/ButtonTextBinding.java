package app.binding2;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes a LinearLayoutCompat root together with one button, a second LinearLayoutCompat and two
 * text views. getRoot returns the first constructor argument, and every field is fixed once it is
 * built.
 */
public final class ButtonTextBinding implements ViewBinding {
    private final LinearLayoutCompat linearLayoutCompat;

    @Override
    public LinearLayoutCompat getRoot() {
        return linearLayoutCompat;
    }

    public final MaterialButton button;

    /**
     * listLayout is a separate field from the root: the root comes from the first argument and
     * this one from the third. Both are LinearLayoutCompat, so swapping the two at a call site
     * compiles silently.
     */
    public final LinearLayoutCompat listLayout;

    public final MaterialTextView firstText;

    public final MaterialTextView secondText;

    public ButtonTextBinding(LinearLayoutCompat linearLayoutCompat, MaterialButton button, LinearLayoutCompat listLayout, MaterialTextView firstText, MaterialTextView secondText) {
        this.linearLayoutCompat = linearLayoutCompat;
        this.button = button;
        this.listLayout = listLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
