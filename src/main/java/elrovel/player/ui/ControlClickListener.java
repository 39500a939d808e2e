/*
 * Every kind value reaches the default branch, so each click passes the target and the clicked
 * view unchanged to the static method d_2.a.
 */
package elrovel.player.ui;

import android.view.View;

import com.google.android.exoplayer2.ui.d_2;

/** Forwards clicks to the player control view. */
public final class ControlClickListener implements View.OnClickListener {

  public final int kind;
  public final d_2 target;

  public ControlClickListener(d_2 target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      default:
        d_2.a(target, view);
    }
  }
}
