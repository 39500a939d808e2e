/*
 * Shows the video verification action. If the device has at least one camera, a button calls
 * onVideoVerificationRequestListener; otherwise a no-camera notice takes its place. In both cases
 * a DispatchRunnable for this holder is posted afterwards.
 */
package app.chat.adapter

import android.hardware.Camera
import android.view.View
import app.binding.DispatchRunnable
import app.binding2.AccountPickerItemBinding
import app.util.onClick as bindClick
import app.recycler.BaseViewHolder
import chat.ChatActionVideoVerification

class VideoVerificationViewHolder(
    private val binding: AccountPickerItemBinding,
    private val onVideoVerificationRequestListener: () -> Unit
) : BaseViewHolder(binding.root) {
    override fun bind(item: Any) {
        item as ChatActionVideoVerification
        // Camera.getNumberOfCameras returns 0 on a device without cameras, which picks the notice
        // branch.
        if (Camera.getNumberOfCameras() > 0) {
            binding.buttonVideoVerification.visibility = View.VISIBLE
            binding.noticeNoCamera.visibility = View.GONE
            binding.buttonVideoVerification.bindClick {
                onVideoVerificationRequestListener()
            }
        } else {
            binding.buttonVideoVerification.visibility = View.GONE
            binding.noticeNoCamera.visibility = View.VISIBLE
            // Clearing the listener means the hidden button keeps no click handler from an earlier
            // bind.
            binding.buttonVideoVerification.setOnClickListener(null)
        }
        itemView.post(DispatchRunnable(this))
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
