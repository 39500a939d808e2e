/*
 * Plays `video_verification.mp4` from the app's internal files directory in the fragment's player
 * view. An ExoPlayer is created and attached in `onViewCreated` and released in `onDestroyView`,
 * so each view gets its own player and no player outlives its view.
 */
package app.ui.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding2.PlayerBinding as VideoPlayerBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.io.File

class VideoPlayerFragment : Fragment(R.layout.video_player) {

    companion object {

        /**
         * The layout's root must be the `StyledPlayerView` itself, and it is passed as both views
         * of the binding.
         */
        private val bindingFactory
                : (Fragment) -> VideoPlayerBinding =
            { fragment ->
                val rootView = fragment.requireView()
                val playerView = rootView as StyledPlayerView
                VideoPlayerBinding(playerView, playerView)
            }
    }

    var player: ExoPlayer? =
        null

    val bindingProperty =
        viewBinding(bindingFactory)

    private val binding: VideoPlayerBinding
        by bindingProperty

    override fun onDestroyView() {
        super.onDestroyView()

        player?.also { p ->
            p.release()
        }

        // Clearing the field means a released player is neither reused nor released a second time.
        player =
            null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context =
            this.requireContext()

        val filePath =
            context
                .filesDir
                .absolutePath +
                "/video_verification.mp4"

        val uri =
            Uri.fromFile(
                File(filePath)
            )

        val item =
            MediaItem
                .Builder()
                .also { it.setUri(uri) }
                .build()

        player = ExoPlayer.Builder(context)
            .build()
            .also { player ->
                player.setMediaItems(listOf(item), true)
                player.prepare()
                // Starts playback as soon as the player is ready.
                player.playWhenReady = true
            }

        binding
            .playerView
            .setPlayer(player)
    }
}
