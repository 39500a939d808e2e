/*
 * Returns the camcorder profile's video frame size for this camera and quality when the profile
 * exists and that size is among the candidates, else an empty list.
 */
package app.media.size

import android.media.CamcorderProfile
import android.util.Size

class ProfileSizeSelector(
    private val cameraId: Int,
    private val quality: Int
) : SizeSelector {

    override fun select(sizes: List<Size>): List<Size> {
        if (CamcorderProfile.hasProfile(cameraId, quality)) {
            val profile = CamcorderProfile.get(cameraId, quality)
            val size = Size(profile.videoFrameWidth, profile.videoFrameHeight)
            if (sizes.contains(size)) {
                return listOf(size)
            }
        }
        return emptyList()
    }

}
