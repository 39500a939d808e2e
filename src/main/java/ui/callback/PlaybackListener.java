/*
 * Registers an ExoPlayer listener and reports playback state with a playing flag.
 */
package ui.callback;

import com.google.android.exoplayer2.Player.Listener;

@Deprecated
public interface PlaybackListener {
  void addListener(Listener listener);

  void onStateChanged(int state, boolean isPlaying);
}
