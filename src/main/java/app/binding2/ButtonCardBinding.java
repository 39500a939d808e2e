/*
 * Holds fixed references to views of one layout whose root is a ConstraintLayout, for code that
 * works with them through the ViewBinding interface. Every field is final and set once by the
 * constructor, so a binding never changes which views it points to.
 */
package app.binding2;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ButtonCardBinding implements ViewBinding {
    private final ConstraintLayout constraintLayout;

    @Override
    public ConstraintLayout getRoot() {
        return constraintLayout;
    }

    /**
     * Set from the constructor's second argument. The view it holds depends on the caller's
     * argument order, not on this field's name.
     */
    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final FrameLayout frame;

    public ButtonCardBinding(ConstraintLayout constraintLayout, MaterialButton cancelCameraButton, MaterialButton selectImageButton, MaterialTextView cameraPreviewLabel, FrameLayout cameraFrame, MaterialCardView cameraPreviewCard) {
        this.constraintLayout = constraintLayout;
        this.firstButton = cancelCameraButton;
        this.secondButton = selectImageButton;
        // frame takes the fifth argument. The constructor has two MaterialButton slots next to
        // each other, so swapping them at a call site still compiles.
        this.frame = cameraFrame;
    }
}
