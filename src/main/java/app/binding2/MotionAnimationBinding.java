/*
 * Binds a MotionLayout-rooted layout, exposing a MotionLayout field and a Lottie animation view.
 * The root and motionLayout come from separate arguments and are stored as given, so nothing here
 * makes them the same view or different ones.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class MotionAnimationBinding implements ViewBinding {
  private final MotionLayout rootView;

  @Override
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final LottieAnimationView animationView;

  public MotionAnimationBinding(@NonNull final MotionLayout rootView,
      @NonNull final MotionLayout motionLayout,
      @NonNull final LottieAnimationView animationView) {
    this.rootView = rootView;
    this.motionLayout = motionLayout;
    this.animationView = animationView;
  }
}
