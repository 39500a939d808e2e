package app.binding2;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Exposes only the player view; the root argument is not kept.
 */
public final class PlayerBinding implements i4.a_2 {

    public final StyledPlayerView playerView;

    public PlayerBinding(final StyledPlayerView rootView, final StyledPlayerView playerView) {
        this.playerView = playerView;
    }

}
