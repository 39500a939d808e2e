package app.binding2;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import i4.a_2;

public final class ToolbarButtonBinding implements a_2 {
  @NonNull
  public final MaterialButton button;

  public ToolbarButtonBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final MaterialButton button, @NonNull final MaterialToolbar toolbar) {
    this.button = button;
  }
}
