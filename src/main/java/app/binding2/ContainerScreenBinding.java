/*
 * Gives callers the CoordinatorLayout root through getRoot and one FrameLayout through the
 * container field. Both are final and set once, when the binding is built.
 */
package app.binding2;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class ContainerScreenBinding implements ViewBinding {
    private final CoordinatorLayout coordinatorLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    public final FrameLayout container;

    /**
     * container is taken from the fourth of the 23 arguments. The list holds several views of the
     * same types, so call sites must keep the exact order. A FrameLayout placed in the fifteenth
     * or sixteenth slot instead would compile and bind the wrong view.
     */
    public ContainerScreenBinding(CoordinatorLayout coordinatorLayout, FragmentContainerView fragmentContainerView, AppCompatTextView textView, FrameLayout frameLayout, TextInputEditText textInputEditText, TextInputLayout textInputLayout, MaterialButton backButton, MaterialButton cameraOpenButton, MaterialButton captureButton, LinearLayoutCompat uploadOverlay, MaterialButton cancelButton, AppCompatTextView cardSubtitle, LinearLayoutCompat cardSection, AppCompatTextView cardTitle, FrameLayout imageContainer, FrameLayout cameraContainer, AppCompatTextView previewTitle, AppCompatTextView nameLabel, AppCompatTextView prenameLabel, AppCompatTextView ageLabel, MaterialButton exportButton, AppCompatTextView infoSubTitle, MaterialToolbar toolbar) {
        this.coordinatorLayout = coordinatorLayout;
        this.container = frameLayout;
    }
}
