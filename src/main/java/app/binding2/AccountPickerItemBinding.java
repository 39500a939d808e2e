/*
 * Holds the views of either of two input-row layouts behind one type; each constructor fills its
 * own variant's fields and sets the others to null, so callers must check variant (0 or 1) before
 * touching any variant-specific field. Both layouts share a ConstraintLayout root.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import io.github.florent37.shapeofview.shapes.RoundRectView;

/**
 * Binding of two chat input rows: variant 0 is the message field with a file button
 * (chat__input_message_with_file), variant 1 the video verification button
 * (chat__input_video_verification). The views of the other variant are null.
 */
public final class AccountPickerItemBinding implements ViewBinding {
    /**
     * Set only by the constructor: 0 for the message-row form, 1 for the video-verification form;
     * read it before using any field other than root.
     */
    public final int variant;
    public final ConstraintLayout root;
    public final TextInputLayout textInputLayout;
    public final MaterialButton viewButton;
    public final MaterialButton viewButtonSend;
    public final MaterialTextView viewHint;
    public final TextInputEditText viewInput;
    public final ExtendedFloatingActionButton buttonVideoVerification;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final RoundRectView noticeNoCamera;
    public final MaterialTextView viewText;

    /**
     * Message-row variant: the five video-verification fields stay null, so
     * buttonVideoVerification, for example, must not be dereferenced here.
     */
    public AccountPickerItemBinding(ConstraintLayout root, TextInputLayout textInputLayout, MaterialButton viewButton,
                                    MaterialButton viewButtonSend, MaterialTextView viewHint, TextInputEditText viewInput) {
        this.variant = 0;
        this.root = root;
        this.textInputLayout = textInputLayout;
        this.viewButton = viewButton;
        this.viewButtonSend = viewButtonSend;
        this.viewHint = viewHint;
        this.viewInput = viewInput;
        this.buttonVideoVerification = null;
        this.guidelineLeft = null;
        this.guidelineRight = null;
        this.noticeNoCamera = null;
        this.viewText = null;
    }

    /**
     * Video-verification variant: the five message-row fields, from textInputLayout to viewInput,
     * stay null.
     */
    public AccountPickerItemBinding(ConstraintLayout root, ExtendedFloatingActionButton buttonVideoVerification,
                                    Guideline guidelineLeft, Guideline guidelineRight, RoundRectView noticeNoCamera,
                                    MaterialTextView viewText) {
        this.variant = 1;
        this.root = root;
        this.textInputLayout = null;
        this.viewButton = null;
        this.viewButtonSend = null;
        this.viewHint = null;
        this.viewInput = null;
        this.buttonVideoVerification = buttonVideoVerification;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.noticeNoCamera = noticeNoCamera;
        this.viewText = viewText;
    }

    /**
     * Returns root whatever the variant, so ViewBinding users can attach either layout the same
     * way.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
