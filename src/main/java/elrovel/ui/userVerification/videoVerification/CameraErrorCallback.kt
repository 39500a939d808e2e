package elrovel.ui.userVerification.videoVerification

import android.hardware.Camera
import android.util.Log

/** Logs the errors the camera reports while the video screen uses it. */
@Suppress("DEPRECATION")
object CameraErrorCallback : Camera.ErrorCallback {
    override fun onError(error: Int, camera: Camera?) {
        Log.e("UserVideoVerification", "Camera error $error")
    }
}
