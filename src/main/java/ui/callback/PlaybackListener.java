package ui.callback;

@Deprecated
public interface PlaybackListener {
  void addListener(Listener listener);

  void onStateChanged(int state, boolean isPlaying);
}
