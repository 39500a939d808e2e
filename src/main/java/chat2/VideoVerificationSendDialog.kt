/*
 * Shows a bottom sheet that embeds a video player and lets the user either send the recording or
 * repeat it. Once the view exists, a VideoPlayerFragment is placed into the viewVideo container.
 * The send button clears callDismissed before it runs onSendConfirmed and dismisses. As a result,
 * onDismiss reports onDismissed only for exits other than sending, such as the repeat button or
 * closing the sheet itself.
 */
package chat2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.ChatDialogVideoVerificationSendBinding
import elrovel.ui.kit.KitBottomSheetDialogFragment
import app.ui.video.VideoPlayerFragment
import by.kirich1409.viewbindingdelegate.viewBinding

class VideoVerificationSendDialog(
    private val onSendConfirmed: (() -> Unit)? = null,
    private val onDismissed: (() -> Unit)? = null
) : KitBottomSheetDialogFragment() {

    private val binding by viewBinding { fragment: Fragment ->
        ChatDialogVideoVerificationSendBinding.bind(fragment.requireView())
    }

    /**
     * Stays true for every dismissal except the one started by the send button, so onDismissed and
     * onSendConfirmed never both fire for a send.
     */
    private var callDismissed = true
    private lateinit var videoFragment: VideoPlayerFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat__dialog_video_verification_send, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (callDismissed) onDismissed?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoFragment =
            VideoPlayerFragment()
        // Replace keyed by the player class name keeps a single player in the container.
        childFragmentManager
            .beginTransaction()
            .replace(
                binding.viewVideo.id,
                videoFragment,
                VideoPlayerFragment::class.java.name
            )
            .commit()
        binding.viewButtonSend.setOnClickListener {
            callDismissed = false
            onSendConfirmed?.invoke()
            dismiss()
        }
        binding.viewButtonRepeat.setOnClickListener {
            dismiss()
        }
    }
}
