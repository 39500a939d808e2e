package app.binding2;

import androidx.viewbinding.ViewBinding;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Exposes only the player view; the root is kept for getRoot.
 */
public final class PlayerBinding implements ViewBinding {
    private final StyledPlayerView rootView;

    @Override
    public StyledPlayerView getRoot() {
        return rootView;
    }


    public final StyledPlayerView playerView;

    public PlayerBinding(final StyledPlayerView rootView, final StyledPlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

}
