/*
 * Handles layout changes for one of two targets chosen by the constructor. Kind 0 calls s() and
 * I0.update on the d_2 target after a size change. Kind 1 recomputes the flag A of the layout
 * manager from view sizes and posts LayoutManagerRunnable kinds 5 and 6. View.post defers these
 * runnables until after the callback returns.
 */
package elrovel.player.ui;

import android.view.View;

import com.google.android.exoplayer2.ui.d_2;

import java.util.Objects;

/**
 * Layout change listener for the player control view (kind 0) or for its layout manager (kind 1).
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

  public final int kind;
  public final Object target;

  public LayoutChangeListener(StyledPlayerControlViewLayoutManager target) {
    this.kind = 1;
    this.target = target;
  }

  public LayoutChangeListener(d_2 target) {
    this.kind = 0;
    this.target = target;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    switch (kind) {
      case 0:
        {
          d_2 playerView = (d_2) target;
          Objects.requireNonNull(playerView);
          // Only a change in width or height counts, and only while I0.isShowing() is true, so a
          // pure move does nothing. For example, a view width of 1080, an I0 width of 400 and a K0
          // of 20 give x = 660, and an I0 height of 300 gives y = -320.
          if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
              && playerView.I0.isShowing()) {
            playerView.s();
            int x = playerView.getWidth() - playerView.I0.getWidth() - playerView.K0;
            int y = -playerView.I0.getHeight() - playerView.K0;
            playerView.I0.update(view, x, y, -1, -1);
          }
          break;
        }
      default:
        {
          StyledPlayerControlViewLayoutManager subtitleView = (StyledPlayerControlViewLayoutManager) target;
          int width = subtitleView.a.getWidth() - subtitleView.a.getPaddingLeft() - subtitleView.a.getPaddingRight();
          int height = subtitleView.a.getHeight() - subtitleView.a.getPaddingBottom() - subtitleView.a.getPaddingTop();
          int widthWithoutPadding = subtitleView.e(subtitleView.c) - (subtitleView.c == null ? 0 : subtitleView.c.getPaddingLeft() + subtitleView.c.getPaddingRight());
          int heightWithoutPadding = subtitleView.c(subtitleView.c) - (subtitleView.c == null ? 0 : subtitleView.c.getPaddingTop() + subtitleView.c.getPaddingBottom());

          int innerMargin = Math.max(widthWithoutPadding, subtitleView.e(subtitleView.i) + subtitleView.e(subtitleView.k));
          int outerMargin = 2 * subtitleView.c(subtitleView.d);
          // The result is true when a's width without padding is at most max(e(c) less c's
          // horizontal padding, e(i) + e(k)). It is also true when a's height without padding is
          // at most c(c) less c's vertical padding plus 2 * c(d). For example, a width of 600
          // against a maximum of 640 gives true.
          boolean newInVerticalOverlapMode = width <= innerMargin || height <= heightWithoutPadding + outerMargin;

          // Runnable kind 5 is posted only when A flips, not on every layout pass.
          if (subtitleView.A != newInVerticalOverlapMode) {
            subtitleView.A = newInVerticalOverlapMode;
            view.post(new LayoutManagerRunnable(subtitleView, 5));
          }

          boolean widthChanged = (right - left) != (oldRight - oldLeft);
          // Runnable kind 6 is posted on a width change only while A is false.
          if (!subtitleView.A && widthChanged) {
            view.post(new LayoutManagerRunnable(subtitleView, 6));
          }
        }
    }
  }
}
