/*
 * Holds one final reference per view of the template creating screen. The constructor stores each
 * argument in its same-named field and getRoot returns the root, with no lookups or changes.
 */
package app.binding2;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the template creating screen (layout transfer__template__creating), as its binding factory finds them.
 */
public final class TransferTemplateCreatingBinding implements ViewBinding {

    private final MotionLayout rootView;
    /**
     * Typed as a plain View, so only View methods reach it without a cast.
     */
    public final View background;
    public final MaterialButton buttonBack;
    public final MaterialButton buttonSave;
    public final TextInputEditText editText;
    public final MotionLayout motionContainer;
    public final TextInputLayout templateName;
    public final MaterialTextView title;

    /**
     * The arguments are positional. buttonBack and buttonSave are both MaterialButtons, and
     * rootView and motionContainer are both MotionLayouts, so a swapped pair compiles but binds
     * the wrong view.
     */
    public TransferTemplateCreatingBinding(MotionLayout rootView, View background, MaterialButton buttonBack,
            MaterialButton buttonSave, TextInputEditText editText, MotionLayout motionContainer,
            TextInputLayout templateName, MaterialTextView title) {
        this.rootView = rootView;
        this.background = background;
        this.buttonBack = buttonBack;
        this.buttonSave = buttonSave;
        this.editText = editText;
        this.motionContainer = motionContainer;
        this.templateName = templateName;
        this.title = title;
    }

    /**
     * Narrows the return type to MotionLayout, so callers need no cast.
     */
    @Override
    public MotionLayout getRoot() {
        return rootView;
    }
}
