/*
 * Binds a CoordinatorLayout-rooted screen and exposes its button. The toolbar argument is accepted
 * but not stored, so this object offers no reference to it; getRoot returns the coordinator.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ToolbarButtonBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final MaterialButton button;

  public ToolbarButtonBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final MaterialButton button, @NonNull final MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
  }
}
